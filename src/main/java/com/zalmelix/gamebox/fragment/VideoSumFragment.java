/*
 * Two-tab video page: a ViewPager shows VideoFragment at page 0 and VideoFootFragment at page 1,
 * switched by the two text labels or by swiping, with the active label white and the other grey.
 * Page 1 needs a login: tapping text2 while logged out opens LoginActivity without switching, but
 * swiping there still selects the page and then opens LoginActivity. The visibility hint this
 * fragment receives is passed on to VideoFragment, which is told it is visible only while this
 * fragment is visible and page 0 is current.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.ui.LoginActivity;
import com.zalmelix.gamebox.ui.video.VideoFootFragment;
import com.zalmelix.gamebox.ui.video.VideoFragment;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class VideoSumFragment extends BaseLazyLoadFragment<BaseActivity> {
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> mFragment = new ArrayList<>();
    private ViewPager viewPager;
    private TextView text1;
    private TextView text2;
    /**
     * Kept as a field so setUserVisibleHint can forward visibility; null until initData runs.
     */
    private VideoFragment videoFragment;

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        text1 = findViewById(R.id.text1);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                text1.setTextColor(Color.parseColor("#ffffff"));
                text2.setTextColor(Color.parseColor("#b6b6b6"));
            }
        });
        text2 = findViewById(R.id.text2);
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLogined) {
                    startActivity(new Intent(getAttachActivity(), LoginActivity.class));
                } else {
                    viewPager.setCurrentItem(1);
                    text2.setTextColor(Color.parseColor("#ffffff"));
                    text1.setTextColor(Color.parseColor("#b6b6b6"));
                }
            }
        });

        // List order fixes the page indices: 0 is VideoFragment and 1 is VideoFootFragment. Both
        // the label handlers and setUserVisibleHint rely on this order.
        videoFragment = new VideoFragment();
        mFragment.add(videoFragment);
        mFragment.add(new VideoFootFragment());

        // Returns the same fragment instances from mFragment for each position, so the count is
        // always the list size, two.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    text1.setTextColor(Color.parseColor("#ffffff"));
                    text2.setTextColor(Color.parseColor("#b6b6b6"));
                }
                if (position == 1) {
                    text2.setTextColor(Color.parseColor("#ffffff"));
                    text1.setTextColor(Color.parseColor("#b6b6b6"));
                    // A swipe to page 1 while logged out is not undone; the login screen opens on
                    // top of the selected page.
                    if (!MyApplication.isLogined) {
                        startActivity(new Intent(getAttachActivity(), LoginActivity.class));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework may call this before initData has created the child, so the method returns
        // early in that case.
        if (videoFragment == null) {
            return;
        }
        if (isVisibleToUser) {
            // For example, if this fragment becomes visible while page 1 is current, VideoFragment
            // is told it is not visible.
            videoFragment.setUserVisibleHint(viewPager.getCurrentItem() == 0);
        } else {
            videoFragment.setUserVisibleHint(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_sum;
    }
}
