/*
 * Binds each video item into a grid cell with the game name, download count, excerpt and cover
 * image, plus a row of colored benefit tags in a FlexboxLayout. The cover view is registered as a
 * child-click target, so the hosting fragment can tell a tap on the cover from a tap on the rest
 * of the cell.
 */
package com.zalmelix.gamebox.ui.video;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.zalmelix.gamebox.R;

import java.util.List;

public class VideoFootAdapter extends BaseQuickAdapter<VideoResult.CBean.ListsBean, BaseViewHolder> {
    public VideoFootAdapter(int layoutResId, List<VideoResult.CBean.ListsBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoResult.CBean.ListsBean item) {
        // Registering R.id.iv as a child click routes cover taps to the fragment's child-click
        // listener instead of its item-click listener.
        helper.setText(R.id.tv_game,item.getGamename())
                .setText(R.id.tv_num,item.getDownloadnum())
                .setText(R.id.tv_introduce,item.getExcerpt())
                .addOnClickListener(R.id.iv);
        ImageView image = helper.getView(R.id.iv);
        Glide.with(mContext)
                .load(item.getVideo_pic())
                .centerCrop()
                .into(image);
        FlexboxLayout benefitRegion = helper.getView(R.id.ll_benefit);
        // Cells are recycled, so the previous item's tags are removed before this item's tags are
        // added.
        benefitRegion.removeAllViews();
        for (int i=0;i<item.getFuli().size();i++){
            addBenefitWord(i,item.getFuli().get(i),benefitRegion);
        }
    }

    private void addBenefitWord(int position, String fuli, ViewGroup benefit) {
        TextView tv = LayoutInflater.from(mContext).inflate(R.layout.benefit_word,null).findViewById(R.id.tv);
        tv.setText(fuli);
        int bgColor = R.color.colorPrimary;
        // Cycles through three color pairs by index: positions 0 and 3 use set 1, and position 4
        // gives 4 % 3 = 1, which is set 2. Any non-negative index replaces the colorPrimary
        // default.
        switch (position%3){
            case 0:
                bgColor = R.color.benefit_bg_color_1;
                tv.setTextColor(mContext.getResources().getColor(R.color.benefit_text_color_1));
                break;
            case 1:
                bgColor = R.color.benefit_bg_color_2;
                tv.setTextColor(mContext.getResources().getColor(R.color.benefit_text_color_2));
                break;
            case 2:
                bgColor = R.color.benefit_bg_color_3;
                tv.setTextColor(mContext.getResources().getColor(R.color.benefit_text_color_3));
                break;
        }

        tv.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(bgColor)));
        benefit.addView(tv);
        // Layout params are read only after addView because the view was inflated without a
        // parent; the cast needs the parent to be a FlexboxLayout, which is what convert passes.
        FlexboxLayout.LayoutParams tvLayoutParam = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
        tvLayoutParam.rightMargin = 10;
        tv.setLayoutParams(tvLayoutParam);
    }

}
