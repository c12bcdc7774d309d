/*
 * Shows two ranking pages ("hot" and "new" RankFragment instances) in a ViewPager whose tabs come
 * from a TabLayout. startSelf passes the edition as an intent extra and the starting page through
 * a static field. onCreate copies the edition into the public static field, falling back to BT
 * when the extra is empty, and initView then builds the pager and opens the stored page.
 * currentItem must be written before initView runs; startSelf does this before it calls
 * startActivity.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.RankFragment;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView imgBack;
    /**
     * Overwritten by every onCreate, so it holds the edition of the most recently created
     * instance. It stays "2" until one has been created.
     */
    public static String edition = "2";
    /**
     * Not carried in the intent, so it lives only as long as the process. A fresh process starts
     * it at 0.
     */
    private static int currentItem;

    public static void startSelf(Context context,int currentItem,String edition){
        Intent intent = new Intent(context,RankActivity.class);
        intent.putExtra("edition",edition);
        // Because this is a shared static, two launches made before either activity is created
        // both open the page from the later call.
        RankActivity.currentItem = currentItem;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        APPUtil.settoolbar(getWindow(), this);
        // TextUtils.isEmpty is true for both a missing (null) extra and "", so either case gives
        // BT.
        edition = TextUtils.isEmpty(getIntent().getStringExtra("edition"))?BT:getIntent().getStringExtra("edition");
        LogUtils.e("看看edition+"+edition);
        initView();
    }

    private void initView() {
        viewPager = findViewById(R.id.activity_rank_viewpager);
        tabLayout = findViewById(R.id.activity_rank_tablayout);
        imgBack = findViewById(R.id.iv_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // List order fixes page order: index 0 is "hot" and index 1 is "new". This matches the
        // title array and the index stored in currentItem.
        List<Fragment> list = new ArrayList<>();
        list.add(RankFragment.getInstance("hot"));
        list.add(RankFragment.getInstance("new"));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),list);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds its tabs from the adapter's page titles, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Serves the fixed fragment list. getPageTitle indexes title by position, so title needs at
     * least as many entries as fragmentList.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private String[] title = {"排行榜","新游榜"};
        public FragmentAdapter(FragmentManager fm,List<Fragment> fragmentList){
            super(fm);
            this.fragmentList = fragmentList;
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
