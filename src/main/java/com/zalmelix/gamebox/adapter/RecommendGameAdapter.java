/*
 * Binds one editor-picked game per row in the same layout as NewGameAdapter: icon, name, game
 * type, size, player count, average score and benefit labels. MainRecommendAdapter uses it for the
 * nested list inside each of its rows.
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

public class RecommendGameAdapter extends BaseQuickAdapter<MainDataResult.EditorBean, BaseViewHolder> {

    public RecommendGameAdapter(List<MainDataResult.EditorBean> data) {
        super(R.layout.recommend_game_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.EditorBean item) {
        ImageView icon = helper.getView(R.id.game_item_sdv);
        Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(icon);
        helper.setText(R.id.tv_game_name, item.getGamename());
        helper.setText(R.id.game_type, item.getGametype());
        helper.setText(R.id.game_size, item.getGamesize());
        // Uses the same suffixes as NewGameAdapter; for example, a download count of 80 shows as
        // "80人在玩".
        helper.setText(R.id.game_number, item.getDownloadnum() + "人在玩");
        helper.setText(R.id.game_score, item.getScoreavg() + "分");
        LinearLayout benefit = helper.getView(R.id.ll_benefit);
        // Cleared on every bind so that labels from the game this row showed before do not remain.
        benefit.removeAllViews();
        //添加福利
        if (item.getFuli() != null && item.getFuli().size() > 0) {
            for (int i = 0; i < item.getFuli().size(); i++) {
                Util.addBenefitWord(mContext, i, item.getFuli().get(i), benefit);
            }
        }
    }
}
