/*
 * Hosts the home tab screen: a header with download, message and search shortcuts above a
 * ViewPager of two child pages linked to a TabLayout. onCreateView inflates the layout and then
 * runs initView, which wires the header, fills the pager and calls initTab once setupWithViewPager
 * has created the tabs. Each tab uses a custom text view; the selected tab is drawn at 17dp in
 * bold and the others at 14dp. The search box opens LookUpActivity with the current page index as
 * "edition".
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.GameDownloadActivity;
import com.zalmelix.gamebox.ui.LookUpActivity;
import com.zalmelix.gamebox.ui.MessageActivity;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabFragment extends BaseFragment implements View.OnClickListener {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private int edition;

	private ImageView tab_down;
	private ImageView tab_message;
	private RelativeLayout search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView looks up every view through fragment_view, so it must be assigned before
		// initView runs.
		fragment_view = inflater.inflate(R.layout.fragment_tab, null);
		initView();
		return fragment_view;
	}

	/**
	 * Returns silently when called before initView has set tab_message; true shows the
	 * tab_message2 icon and false shows tab_message1.
	 */
	public void changeMessage(boolean hasMessage) {
		if (tab_message == null) {
			return;
		}

		if (hasMessage) {
			tab_message.setImageResource(R.mipmap.tab_message2);
		} else {
			tab_message.setImageResource(R.mipmap.tab_message1);
		}
	}

	private void initView() {
		tab_down = fragment_view.findViewById(R.id.tab_down);
		tab_down.setOnClickListener(view -> Util.skip(context, GameDownloadActivity.class));
		tab_message = fragment_view.findViewById(R.id.tab_message);
		tab_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A sticky event stays stored, so subscribers that register after MessageActivity
				// starts still receive "0".
				EventBus.getDefault().postSticky("0");
				Util.skipWithLogin(context, MessageActivity.class);
			}
		});
		search = fragment_view.findViewById(R.id.home_search_edit);
		search.setOnClickListener(this);

		viewPager = fragment_view.findViewById(R.id.fragment_tab_viewpager);
		tabLayout = fragment_view.findViewById(R.id.fragment_tab_tablayout);

		List<Fragment> list = new ArrayList<>();
		list.add(GameFragment.getInstance(BT));
		list.add(new EventFragment());

		adapter = new FragmentAdapter(getChildFragmentManager(), list);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		initTab();
	}

	private void initTab() {
		// i indexes adapter.title as well, so the page list and the title array must have the same
		// length.
		for (int i = 0; i < adapter.getCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(R.layout.tab_text);
				if (tab.getCustomView() != null) {
					TextView text = tab.getCustomView().findViewById(R.id.text);
					text.setText(adapter.title[i]);
					// The pager starts on page 0 and the listener fires only on later changes, so
					// the first tab gets its selected style here.
					if (i == 0) {
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
						text.getPaint().setFakeBoldText(true);
					}

				}

			}
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Every tab is restyled on each selection, which is why onTabUnselected can stay
				// empty.
				for (int i = 0; i < tabLayout.getTabCount(); i++) {
					TabLayout.Tab tabAt = tabLayout.getTabAt(i);
					if (tabAt != null) {
						if (tabAt.getCustomView() != null) {
							TextView text = tabAt.getCustomView().findViewById(R.id.text);
							text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabAt.isSelected() ?
									17f : 14f);
							text.getPaint().setFakeBoldText(tabAt.isSelected());
						}

					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_search_edit) {
			// Records the visible page, 0 for the first page and 1 for the events page.
			edition = viewPager.getCurrentItem();
			Intent intent = new Intent(context, LookUpActivity.class);
			intent.putExtra("edition", edition);
			context.startActivity(intent);
		}
	}


	class FragmentAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		/**
		 * Order must match the fragment list; getString needs the fragment attached, which holds
		 * while onCreateView runs.
		 */
		private String[] title = {getString(R.string.edition_0), "精彩活动"};

		public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.fragmentList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
	}
}
