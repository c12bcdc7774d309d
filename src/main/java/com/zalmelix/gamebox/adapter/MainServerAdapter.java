/*
 * Binds one server-opening entry per row: the game icon loaded by Glide with a fallback image on
 * failure, an optional tag, the game name, the server name and the start time.
 */
package com.zalmelix.gamebox.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;

import java.util.List;

public class MainServerAdapter extends BaseQuickAdapter<MainDataResult.GetserverBean, BaseViewHolder> {

    public MainServerAdapter(List<MainDataResult.GetserverBean> data) {
        super(R.layout.main_server_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.GetserverBean item) {
        ImageView icon = helper.getView(R.id.game_icon);
        Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(icon);
        helper.setText(R.id.vip_text, item.getGame_tag());
        // The tag label is hidden when the tag is null or empty. setVisible hides it as INVISIBLE,
        // so the label still takes its space in the row.
        helper.setVisible(R.id.vip_text, !TextUtils.isEmpty(item.getGame_tag()));
        helper.setText(R.id.game_name, item.getGamename());
        helper.setText(R.id.start_number, item.getServername());
        helper.setText(R.id.start_time, item.getStart_time());
    }
}
