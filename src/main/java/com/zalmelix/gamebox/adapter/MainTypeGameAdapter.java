/*
 * Binds one game of a recommendation category per row: the icon with a fallback image on failure,
 * the name and an optional tag label.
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

public class MainTypeGameAdapter extends BaseQuickAdapter<MainDataResult.GetrecommendationBean.GamesBean, BaseViewHolder> {

    public MainTypeGameAdapter(List<MainDataResult.GetrecommendationBean.GamesBean> data) {
        super(R.layout.main_type_game_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.GetrecommendationBean.GamesBean item) {
        ImageView icon = helper.getView(R.id.game_icon);
        Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(icon);
        helper.setText(R.id.game_name, item.getGamename());
        // setGone shows the label only for a non-empty tag and otherwise sets it GONE, so it takes
        // no space, unlike the INVISIBLE used in MainServerAdapter.
        helper.setText(R.id.vip_text, item.getGame_tag()).setGone(R.id.vip_text, !TextUtils.isEmpty(item.getGame_tag()));
    }
}
