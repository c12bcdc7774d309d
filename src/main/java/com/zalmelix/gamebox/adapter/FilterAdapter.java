/*
 * Fills each filter result row with the game name, the otherpay text, the flag text and a picture
 * loaded through Glide.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.FilterGameBean;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterGameBean.CBean,BaseViewHolder> {
    public FilterAdapter(int layoutResId, List<FilterGameBean.CBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterGameBean.CBean item) {
        helper.setText(R.id.item_filter_game_name,item.getGamename());
        helper.setText(R.id.item_filter_discount,item.getOtherpay());
        helper.setText(R.id.item_filter_tag,item.getFlag());

        // The picture is loaded without placeholder or error images, so the view shows nothing
        // until the load finishes.
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.filter_game));
    }
}
