/*
 * Feeds a ViewPager from fragments that callers add in order, with optional page titles kept in a
 * separate list. Position n returns the nth added fragment and, when titles are set, the nth
 * title. The pager reports the page on screen through setPrimaryItem, and the adapter records it
 * so callers can ask for the current fragment.
 */
package com.zalmelix.gamebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment 预加载
 * 适配器
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /** Fragment数组 */
    private final List<F> mFragmentSet = new ArrayList<>();

    /** Title */
    private List<String> mTitle;
    /*** 当前 */
    private F mCurrentFragment;

    public BaseFragmentAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public BaseFragmentAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /** 获取条目 */
    @Override
    public F getItem(int position) {
        // The position is a plain index into the added list. FragmentPagerAdapter calls this only
        // when it has no fragment stored for that position yet.
        return mFragmentSet.get(position);
    }

    /** 获取数量 */
    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly with the same object, so the field changes only when a
        // different fragment becomes primary, for example after a swipe.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((F) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /** 添加Fragment */
    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    /** 获取当前所有添加的Fragment */
    public List<F> getAllFragment(){
        // The list itself is returned, not a copy, so adding to it changes what getItem and
        // getCount see.
        return mFragmentSet;
    }

    /**
     * 获取当前 Fragment
     * */
    public F getCurrentFragment() {
        return mCurrentFragment;
    }

    /** 设置标题 */
    public void setTitle(List<String> title) {
        mTitle = title;
    }

    /** 设置标题 */
    public void setTitle(String[] title) {
        mTitle = Arrays.asList(title);
    }

    /** 获取标题 */
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitle != null) {
            // Titles are indexed like fragments, so the title list must be at least as long as the
            // fragment list or get throws.
            return mTitle.get(position);
        }else {
            return super.getPageTitle(position);
        }
    }
}
