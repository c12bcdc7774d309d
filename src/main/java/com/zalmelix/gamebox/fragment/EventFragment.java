/*
 * Builds a two-tab pager. dealView styles the tab strip, adds two title strings, and creates two
 * MessageChildFragment pages with arguments 1 and 2 in the same order as the titles, because
 * CommonFragmentAdapter pairs pages and titles by position. The pages go through the child
 * fragment manager, so they belong to this fragment. setupWithViewPager comes after setAdapter so
 * the tabs can take their titles from the adapter.
 */
package com.zalmelix.gamebox.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends WishesBaseFragment {

    public ViewPager viewpagerEvent;

    private TabLayout tabLayout;

    public static final int REBATE_EVENT = 1;
    public static final int NEW_SERVICE = 2;


    private List<String> mStrings = new ArrayList<>();

    @Override
    protected void dealView(View view) {
        tabLayout = findViewById(R.id.tab_layout_event);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Indicator height 10 and elevation 10 are raw pixel values, not dp.
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        ViewCompat.setElevation(tabLayout, 10);

        mStrings.add("游戏新闻");
        mStrings.add("游戏活动");

        List<BaseFragment> baseFragments = new ArrayList<>();
        baseFragments.add(MessageChildFragment.getInstance(1));
        baseFragments.add(MessageChildFragment.getInstance(2));
        viewpagerEvent = findViewById(R.id.view_pager_event);
        viewpagerEvent.setAdapter(new CommonFragmentAdapter(getChildFragmentManager(), baseFragments, mStrings));
        tabLayout.setupWithViewPager(viewpagerEvent);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_event;
    }
}
