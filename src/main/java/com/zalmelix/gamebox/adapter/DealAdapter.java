/*
 * Binds one trade listing per row: game picture, game name, title, price after a yuan sign, and a
 * time line whose label and colour depend on whether the item has sold.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.DealBean;

import java.util.List;

public class DealAdapter extends BaseQuickAdapter<DealBean.CBean.ListsBean,BaseViewHolder> {

    /**
     * The caller supplies the layout id, so that layout must contain the iv, tv_game, tv_title,
     * tv_price and tv_time views that convert uses.
     */
    public DealAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealBean.CBean.ListsBean item) {
        Glide.with(mContext)
                .load(item.getPic1())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.wancms_default_pic)
                        .error(R.mipmap.wancms_default_pic))
                .into((ImageView)helper.getView(R.id.iv));
        helper.setText(R.id.tv_game,item.getGamename());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_price,"￥"+item.getPrices());

        // A sell value of 1 marks a completed sale, shown with the deal-time label in the primary
        // colour. Every other value shows the listing-time label in light gray.
        if (item.getSell() == 1){
            helper.setText(R.id.tv_time,"成交时间 : "+item.getTime());
            helper.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            helper.setText(R.id.tv_time,"上架时间:"+item.getTime());
            helper.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.common_text_gray_l));
        }

    }
}
