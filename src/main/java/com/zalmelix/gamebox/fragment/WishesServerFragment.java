/*
 * Shows three ServiceOpenFragment pages in a ViewPager and keeps them in step with a radio group
 * of three buttons. dealView builds the button list, the pages and the pager adapter, then links
 * the two in both directions. Checking a button makes onCheckedChanged move the pager to that
 * page, and swiping to a page makes onPageSelected check the matching button. Page index, button
 * position and page order all line up: 0 is today, 1 is immediate and 2 is history.
 */
package com.zalmelix.gamebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.OnPagerChangeListenerImp;

import java.util.ArrayList;
import java.util.List;

public class WishesServerFragment extends WishesBaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private List<Integer> radioButtonList;
    private ViewPager viewPagerService;

    @Override
    protected void dealView(View view) {
        radioButtonList = new ArrayList<>();
        radioGroup = findViewById(R.id.radio_group_service);
        radioButtonList.add(R.id.radio_button_today);
        radioButtonList.add(R.id.radio_button_immediate);
        radioButtonList.add(R.id.radio_button_history);
        // The first button is checked before the listener is attached, so this check does not call
        // onCheckedChanged while viewPagerService is still null.
        radioGroup.check(R.id.radio_button_today);
        radioGroup.setOnCheckedChangeListener(this);
        viewPagerService = findViewById(R.id.view_pager_open_service);
        final List<Fragment> mFragments = new ArrayList<>();
        // The pages are added in the order TODAY, IMMEDIATE, HISTORY, and the buttons map in order
        // to today, immediate and history; a page index selects both.
        mFragments.add(ServiceOpenFragment.getInstance(TODAY));
        mFragments.add(ServiceOpenFragment.getInstance(IMMEDIATE));
        mFragments.add(ServiceOpenFragment.getInstance(HISTORY));
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        viewPagerService.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any other page, so switching
        // never rebuilds one.
        viewPagerService.setOffscreenPageLimit(2);
        OnPagerChangeListenerImp onPagerChangeListener = new OnPagerChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                // radioButtonList holds the button ids in page order, so the page index picks its
                // button directly; the check then calls onCheckedChanged with that same index.
                radioGroup.check(radioButtonList.get(position));
            }

        };
        viewPagerService.addOnPageChangeListener(onPagerChangeListener);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here leaves the pager where it is.
        switch (checkedId) {
            case R.id.radio_button_today:
                viewPagerService.setCurrentItem(0);
                break;
            case R.id.radio_button_immediate:
                viewPagerService.setCurrentItem(1);
                break;
            case R.id.radio_button_history:
                viewPagerService.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_server;
    }

    /**
     * These codes are passed to ServiceOpenFragment.getInstance and are not page indexes: TODAY is
     * page 0 but has the value 3.
     */
    public static final int TODAY = 3;
    public static final int HISTORY = 2;
    public static final int IMMEDIATE = 4;

}
