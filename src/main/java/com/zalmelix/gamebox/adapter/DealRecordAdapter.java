/*
 * Binds a row of the user's trade records: status text, picture, title, game and price. The
 * numeric status decides which action areas appear. Taps on the how-to-use, take-down and modify
 * buttons reach the adapter's child-click listener.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.DealRecordBean;

import java.util.List;

public class DealRecordAdapter extends BaseQuickAdapter<DealRecordBean.CBean.ListsBean,BaseViewHolder> {

    public DealRecordAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealRecordBean.CBean.ListsBean item) {
        // Each status-dependent view is first reset to its default: gray status text, with the
        // remark and all three action areas hidden. This way a recycled row never keeps the
        // previous record's state, and the switch below only turns things on.
        helper.setText(R.id.text_status,item.getStatus_str());
        helper.setTextColor(R.id.text_status,mContext.getResources().getColor(R.color.common_text_gray_h));
        helper.setGone(R.id.text_auditing_remark,false);
        helper.setGone(R.id.ll_modify,false);
        helper.setGone(R.id.ll_offshelf,false);
        helper.setGone(R.id.ll_howtouse,false);
        helper.addOnClickListener(R.id.text_howtouse);
        helper.addOnClickListener(R.id.text_offshelf);
        helper.addOnClickListener(R.id.text_modify);
        // The status must be decimal text, since parseInt throws otherwise. Codes without a case,
        // such as 4, keep the defaults. For example, 0 shows modify and take-down, 3 shows only
        // how-to-use, and -1 adds red status text and the auditing remark.
        switch (Integer.parseInt(item.getStatus())){
            case 0:
                helper.setGone(R.id.ll_modify,true);
                helper.setGone(R.id.ll_offshelf,true);
                break;
            case 1:
                helper.setGone(R.id.ll_offshelf,true);
                break;
            case 2:
                break;
            case 3:
                helper.setGone(R.id.ll_howtouse,true);
                break;
            case -1:
                helper.setTextColor(R.id.text_status,mContext.getResources().getColor(R.color.common_red));
                helper.setGone(R.id.text_auditing_remark,true);
                helper.setText(R.id.text_auditing_remark,item.getAuditing_remark());
                helper.setGone(R.id.ll_modify,true);
                helper.setGone(R.id.ll_offshelf,true);
                break;
            case -2:
                helper.setTextColor(R.id.text_status,mContext.getResources().getColor(R.color.common_text_gray_l));
                helper.setGone(R.id.ll_modify,true);
                break;

        }
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.image_deal));
        helper.setText(R.id.text_deal_title,item.getTitle());
        helper.setText(R.id.text_deal_game_name,item.getGamename());
        helper.setText(R.id.text_deal_price,item.getPrices());

    }
}
