/*
 * Hosts a ViewPager that currently holds a single EventFragment page and sets the screen title
 * through the base class.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.EventFragment;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity{


    private ViewPager viewPager;

    public static void startSelf(Context context){

        // Starts from any Context without requesting a result.
        Intent intent = new Intent(context,EventActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        initView();
        initTitle(R.id.navigation_title, R.id.iv_back, "精彩活动");
    }

    private void initView() {

        viewPager = findViewById(R.id.event_viewpager);

        // The adapter reads this list for both its page count and its pages, so adding a fragment
        // here adds a page; it is final so the anonymous adapter can capture it.
        final List<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(new EventFragment());

        FragmentPagerAdapter tabPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mFragments.get(position);
            }
            @Override
            public int getCount() {

                return mFragments.size();
            }
        };
        viewPager.setAdapter(tabPageAdapter);
    }
}
