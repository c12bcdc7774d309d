package com.zalmelix.gamebox.ui.video;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

/**
 * Grid item adapter for the video list; clicks on the image (R.id.iv) are reported as child
 * clicks.
 */
public class VideoFootAdapter extends BaseQuickAdapter<VideoResult.CBean.ListsBean, BaseViewHolder> {
    public VideoFootAdapter(int layoutResId, List<VideoResult.CBean.ListsBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoResult.CBean.ListsBean item) {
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
        // Rows are recycled, so old benefit tags are removed before new ones are added.
        benefitRegion.removeAllViews();
        for (int i=0;i<item.getFuli().size();i++){
            Util.addBenefitWord(mContext,i,item.getFuli().get(i),benefitRegion);
        }
    }

}
