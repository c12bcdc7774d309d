/*
 * Shows mall goods in a RecyclerView using the same item layout as MallAdapter. Each bind loads
 * the image with rounded corners and shows a default picture while loading and on error. It then
 * sets the name, the price in coins and the remaining quantity.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MallResult;

import java.util.List;

public class MallListAdapter extends BaseQuickAdapter<MallResult.CBean, BaseViewHolder> {


    public MallListAdapter(List<MallResult.CBean> data) {
        super(R.layout.activity_mall_gv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MallResult.CBean mModel) {
        Glide.with(mContext)
                .load(mModel.getImage())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.wancms_default_pic)
                        .error(R.mipmap.wancms_default_pic)
                        .transform(new RoundedCorners(mContext.getResources().getDimensionPixelSize(R.dimen.dp_10)))
                ).into((ImageView) holder.getView(R.id.mall_item_sdv));
        // The suffixes match MallAdapter, so a quantity of 3 shows as "3件".
        holder.setText(R.id.mall_item_tv_name, mModel.getName())
                .setText(R.id.mall_item_tv_score, mModel.getPrice() + "金币")
                .setText(R.id.mall_item_tv_surplus, mModel.getQuantity() + "件");

    }
}
