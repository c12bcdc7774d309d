/*
 * Shows a three-tab ranking screen, with a radio group and a ViewPager kept on the same page in
 * both directions. Checking a button moves the pager, and swiping the pager checks the matching
 * button. The first tab is chosen from RankActivity.edition. pktype goes to every child list
 * fragment.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.RankActivity;
import com.zalmelix.gamebox.ui.h5.H5RankListFragment;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Integer> rButtons;
    /**
     * Set through setPktype before the view is made. It is not in an arguments bundle, so it lives
     * only in this instance.
     */
    private String pktype = "";

    public static RankFragment getInstance(String pktype) {
        RankFragment rankFragment = new RankFragment();
        rankFragment.setPktype(pktype);
        return rankFragment;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_rank, container, false);
        initView();
        // Maps edition to a tab. "0" gives rb1, "1" gives rb2, and both "2" and "3" give rb3. Any
        // other value stays at -1 and falls to rb1.
        int index = -1;
        switch (RankActivity.edition) {
            case "0":
                index = 1;
                break;
            case "1":
                index = 2;
                break;
            case "2":
                index = 3;
                break;
            case "3":
                index = 4;
                break;
        }
        switch (index) {
            case 1:
                // initView has already attached the checked-change listener, so this check also
                // moves the pager to the chosen page.
                radioGroup.check(R.id.rb1);
                break;
            case 2:
                radioGroup.check(R.id.rb2);
                break;
            case 3:
            case 4:
                radioGroup.check(R.id.rb3);
                break;
            default:
                radioGroup.check(R.id.rb1);
                break;
        }
        return fragment_view;
    }

    private void initView() {
        rButtons = new ArrayList<>();
        radioGroup = fragment_view.findViewById(R.id.radio_group_service);
        rButtons.add(R.id.rb1);
        rButtons.add(R.id.rb2);
        rButtons.add(R.id.rb3);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = fragment_view.findViewById(R.id.rank_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        // Page order 0, 1, 2 matches rb1, rb2, rb3 in rButtons, which onPageSelected and
        // onCheckedChanged both depend on.
        fragmentList.add(RankListFragment.getIntance(BT, pktype));
        fragmentList.add(RankListFragment.getIntance(discount, pktype));
        fragmentList.add(H5RankListFragment.getIntance(H5, pktype));
        // The child fragment manager keeps the pages nested inside this fragment.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // After a swipe, checks the button at the same position so the tabs follow the
                // pager.
                radioGroup.check(rButtons.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Serves the prebuilt page list in order; the pager's page count is that list's size.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked button into a pager position. Ids outside the three buttons leave the
        // pager where it is.
        switch (checkedId) {
            case R.id.rb1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb3:
                viewPager.setCurrentItem(2);
                break;
        }
    }

}
