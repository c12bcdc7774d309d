/*
 * Shows three titled pages in a ViewPager linked to a TabLayout, plus a search icon that opens
 * LookUpActivity with no extras. initData is empty because all content loads in the child
 * fragments.
 */
package com.zalmelix.gamebox.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.LookUpActivity;
import com.zalmelix.gamebox.ui.MainActivity;
import com.zalmelix.gamebox.util.Util;

public class TypeFragment extends BaseLazyLoadFragment<MainActivity> {

	private String[] titles = {"分类", "开服", "预约"};

	@Override
	protected void initView() {
		BaseFragmentAdapter adapter = new BaseFragmentAdapter(getAttachActivity());
		// Titles map to pages by position, so their order must match the addFragment calls.
		adapter.setTitle(titles);
		adapter.addFragment(new GameHallFragment());
		adapter.addFragment(new WishesServerFragment());
		adapter.addFragment(new BookGameFragment());

		ViewPager vp = findViewById(R.id.vp);

		vp.setAdapter(adapter);
		TabLayout tab = findViewById(R.id.tab);
		tab.setupWithViewPager(vp);

		findViewById(R.id.iv_search).setOnClickListener(view -> Util.skip(getAttachActivity(), LookUpActivity.class));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_type;
	}


}
