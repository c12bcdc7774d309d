/*
 * Full-screen pager of images, with one ImageFragment for each URL in the "imgurl" string-array
 * extra, opened at the position given by the "index" extra. When that array is missing, the screen
 * redirects to SplashActivity and stops setting up.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.fragment.ImageFragment;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class ImageActivity extends FragmentActivity {
    private String[] imageUrls;
    private TextView tv_slide;
    private ViewPager image_vp;
    /**
     * Built once in onCreate and served by the adapter by index; its size is the page count.
     */
    private List<Fragment> mFragments;
    private List<View> viewList;
    private FragmentPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        APPUtil.settoolbar(getWindow(),this);
        mFragments=new ArrayList<>();
        viewList=new ArrayList<>();
        image_vp = findViewById(R.id.image_vp);
        tv_slide = findViewById(R.id.tv_slide);
        imageUrls= getIntent().getStringArrayExtra("imgurl");
        if(imageUrls==null||imageUrls.equals("")){
            // Returns right after redirecting, so the pager is never given an adapter.
            Util.skip(this,SplashActivity.class);
            return;
        }
        // Order is kept, so fragment i shows imageUrls[i].
        for (int i = 0; i < imageUrls.length; i++) {
            ImageFragment fragment = ImageFragment.getInstance(imageUrls[i]);
            mFragments.add(fragment);
        }
        mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container,int i) {
                // Logs each page index as the pager creates or reattaches that page.
                LogUtils.e("实例化fragment"+i);
                return super.instantiateItem(container, i);
            }
        };
        image_vp.setAdapter(mAdapter);
        // Example: three URLs with index 2 open on the third image, and a missing index opens the
        // first.
        image_vp.setCurrentItem(getIntent().getIntExtra("index",0));
    }
}
