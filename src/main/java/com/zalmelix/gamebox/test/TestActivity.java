/*
 * Links a horizontal tab strip (RecyclerView) to a ViewPager of TestFragments, one page per
 * TabBean. When the strip settles after a scroll, GalleryLayoutManager's centred position becomes
 * the selected tab and the current page. Selecting a page scrolls the strip to match. Clicks on
 * three ids set up a spin animation with a prize label.
 */
package com.zalmelix.gamebox.test;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.databinding.ActivityTestBinding;
import com.zalmelix.gamebox.fragment.BaseFragmentAdapter;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.util.GalleryLayoutManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Generated binding for activity_test; tab is the RecyclerView strip and vp is the ViewPager.
     */
    ActivityTestBinding mBinding;
    private BaseFragmentAdapter adapter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test);
        initRv();
    }
    
    private void initRv() {
        List<TabBean> beans = new ArrayList<>();
        // Item 0 starts selected, so the first tab is drawn at full height before any scroll
        // happens.
        beans.add(new TabBean("条目" + 0, true));
        for (int i = 1; i < 3; i++) {
            beans.add(new TabBean("条目" + i));
        }
        
        mBinding.tab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        // The cast in the scroll listener depends on this attach making GalleryLayoutManager the
        // RecyclerView's layout manager, in place of the LinearLayoutManager set just above.
        layoutManager.attach(mBinding.tab);
        final ListAdapter listAdapter = new ListAdapter(beans);
        mBinding.tab.setAdapter(listAdapter);
        mBinding.tab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only on IDLE updates the selection once, after the strip settles, rather
                // than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = ((GalleryLayoutManager) recyclerView.getLayoutManager()).getCurSelectedPosition();
                    listAdapter.select(pos);
                    // Tabs and pages come from the same beans list, so position pos is valid for
                    // both; for example, the third tab settling gives pos 2, page 2.
                    mBinding.vp.setCurrentItem(pos);
                }
            }
        });
        
        adapter = new BaseFragmentAdapter(this);
        // Fragments are added in bean order, which keeps tab i and page i matched.
        for (TabBean bean : beans) {
            adapter.addFragment(TestFragment.getInstance(bean.getName()));
        }
        mBinding.vp.setAdapter(adapter);
        mBinding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(int position) {
                // The strip's scroll ends in IDLE, which calls select and setCurrentItem with the
                // same position; ViewPager ignores a request for the page it already shows, so
                // this does not loop.
                mBinding.tab.smoothScrollToPosition(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        
    }
    
    /**
     * The end angle adds 2880 degrees (eight full turns) to the target, so 320 spins to 3200
     * degrees over 3 seconds, pivoting on the view's centre; fillAfter keeps the final angle.
     */
    private void rotate(float angle,String tip) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, angle + 2880, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.toast(context, "开始旋转");
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // One label is shown on its own; every other label gets a congratulation prefix.
                if (tip.equals("感谢参与")){
                    Util.toast(context, tip);
                }else {
                    Util.toast(context, "恭喜获得" + tip);
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        // Each id maps to a fixed target angle and prize label: 360, 320 or 280.
        switch (view.getId()) {
            case R.id.tv1:
                rotate(360,"一等奖");
                break;
            case R.id.tv2:
                rotate(320,"二等奖");
                break;
            case R.id.tv3:
                rotate(280,"三等奖");
                break;
        }
    }
    
    /**
     * A tab label plus a selection flag; the flag sets the item's height in ListAdapter.convert.
     */
    class TabBean {
        String name;
        boolean isSelected;
        
        public TabBean(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }
        
        public TabBean(String name) {
            this.name = name;
            this.isSelected = false;
        }
        
        public String getName() {
            return name;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public boolean isSelected() {
            return isSelected;
        }
        
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
    
    class ListAdapter extends BaseQuickAdapter<TabBean, BaseViewHolder> {
        
        public ListAdapter(List<TabBean> data) {
            super(R.layout.item_test, data);
        }
        
        @Override
        protected void convert(BaseViewHolder helper, TabBean item) {
            ImageView imageView = helper.getView(R.id.tv1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (item.isSelected()) {
                // The selected item uses the dp_60 height and all others use dp_30; changing the
                // height makes the selected tab stand out.
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_60); //可以根据效果调整
            } else {
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_30); //可以根据效果调整
            }
            // The params object is edited in place, and setting it back makes the view lay out
            // again at the new height.
            imageView.setLayoutParams(layoutParams);
        }
        
        /**
         * Clears every flag before setting one, so exactly one tab is selected; pos must be an
         * index into mData, or get throws.
         */
        public void select(int pos) {
            for (TabBean data : mData) {
                data.setSelected(false);
            }
            mData.get(pos).setSelected(true);
            // A full refresh rebinds all visible items, so both the old and the new selected tab
            // resize.
            notifyDataSetChanged();
        }
        
    }
}
