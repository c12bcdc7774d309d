/*
 * Binds one opened-server entry per row into a layout the caller chooses, which must contain views
 * with these ids. It sets the game name, start time and server name, then loads the game picture,
 * using the same fallback image while loading and on failure.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.OldServerResult;

import java.util.List;

public class OpenServiceBrvah extends BaseQuickAdapter<OldServerResult.ServerBean, BaseViewHolder> {
    public OpenServiceBrvah(int layoutResId, List<OldServerResult.ServerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OldServerResult.ServerBean item) {
        helper.setText(R.id.text_game_name, item.getGamename());
        helper.setText(R.id.text_open_service_time, item.getStart_time());
        helper.setText(R.id.text_open_service_zone, item.getServername());
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png);
        ImageView game_icon = helper.getView(R.id.service_game_image);
        Glide.with(mContext).load(item.getPic()).apply(options).into(game_icon);
    }
}
