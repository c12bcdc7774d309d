/*
 * Binds one game per row in a layout the caller chooses: the icon with a fallback image, the name,
 * and up to three benefit labels taken from the start of the game's benefit list. Any label
 * without a matching entry stays hidden.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.RecycleGameResult;

import java.util.List;

public class RecycleGameAdapter extends BaseQuickAdapter<RecycleGameResult.CBean, BaseViewHolder> {
    public RecycleGameAdapter(int layoutResId, List<RecycleGameResult.CBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleGameResult.CBean item) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png);
        ImageView game_icon = helper.getView(R.id.game_icon);
        Glide.with(mContext).load(item.getPic1()).apply(options).into(game_icon);
        helper.setText(R.id.game_name, item.getGamename());
        if (item.getFuli() != null) {
            // All three labels are hidden first, so a recycled row shows no other game's benefit.
            helper.setVisible(R.id.benefit_1, false)
                    .setVisible(R.id.benefit_2, false)
                    .setVisible(R.id.benefit_3, false);
            // The cases fall through from higher counts to lower ones. For example, size 2 enters
            // case 2 and fills benefit_2 from index 1, then falls into case 1 and fills benefit_1
            // from index 0, then breaks; benefit_3 stays hidden. Any size of 3 or more goes to
            // default and shows only the first three entries.
            switch (item.getFuli().size()) {
                default:
                    helper.setText(R.id.benefit_3,item.getFuli().get(2))
                            .setVisible(R.id.benefit_3, true);
                case 2:
                    helper.setText(R.id.benefit_2,item.getFuli().get(1))
                            .setVisible(R.id.benefit_2, true);
                case 1:
                    helper.setText(R.id.benefit_1, item.getFuli().get(0))
                            .setVisible(R.id.benefit_1, true);
                    break;
                // An empty list leaves all three labels hidden.
                case 0:
                    helper.setVisible(R.id.benefit_1, false)
                            .setVisible(R.id.benefit_2, false)
                            .setVisible(R.id.benefit_3, false);
                    break;
            }
        } else {
            // A null benefit list also hides all three labels.
            helper.setVisible(R.id.benefit_1, false)
                    .setVisible(R.id.benefit_2, false)
                    .setVisible(R.id.benefit_3, false);
        }
    }
}
