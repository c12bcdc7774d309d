/*
 * Binds one home-list game per row: icon, name, type word, size, player count, average score, and
 * a strip of benefit labels built by Util.addBenefitWord.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

public class NewGameAdapter extends BaseQuickAdapter<MainDataResult.HomegamelistsBean, BaseViewHolder> {

    public NewGameAdapter(List<MainDataResult.HomegamelistsBean> data) {
        super(R.layout.recommend_game_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.HomegamelistsBean item) {
        ImageView icon = helper.getView(R.id.game_item_sdv);
        Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(icon);
        helper.setText(R.id.tv_game_name, item.getGamename());
        helper.setText(R.id.game_type, item.getTypeword());
        helper.setText(R.id.game_size, item.getGamesize());
        // The numbers get the suffixes 人在玩 (people playing) and 分 (points); for example, 1200 and
        // 4.5 show as "1200人在玩" and "4.5分".
        helper.setText(R.id.game_number, item.getDownloadnum() + "人在玩");
        helper.setText(R.id.game_score, item.getScoreavg() + "分");
        LinearLayout ll_benefit = helper.getView(R.id.ll_benefit);
        // The strip is cleared before it is filled, because a recycled row would otherwise add the
        // new labels after the previous game's labels.
        ll_benefit.removeAllViews();
        if (item.getFuli() != null && item.getFuli().size() > 0) {
            for (int i = 0; i < item.getFuli().size(); i++) {
                // Each benefit is added in list order together with its index, so a game with two
                // benefits makes calls with index 0 and index 1.
                Util.addBenefitWord(mContext, i, item.getFuli().get(i), ll_benefit);
            }
        }
    }
}
