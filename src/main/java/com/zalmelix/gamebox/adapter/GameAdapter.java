/*
 * Binds game list rows with the name, a Glide-loaded icon, a discount badge, an intro line, an
 * action label and a row of benefit words. H5 games show a start label and reuse the discount
 * badge for the game tag. A game counts as H5 when the adapter-wide flag is set or its own h5
 * field is 1. Other games show a download label and keep the discount badge.
 */
package com.zalmelix.gamebox.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.AllGameResult;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

public class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean,BaseViewHolder> {

    /**
     * When true, every row is treated as H5 regardless of its own h5 value.
     */
    private boolean isH5 = false;

    public GameAdapter(int layoutResId, List<AllGameResult.ListsBean> data) {
        super(layoutResId, data);
    }

    public GameAdapter(int layoutResId, List<AllGameResult.ListsBean> data, boolean isH5) {
        super(layoutResId, data);
        this.isH5 = isH5;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
        helper.setText(R.id.tv_game_name, item.getGamename());
        ImageView imageView = helper.getView(R.id.game_item_sdv);
        RequestOptions options = new RequestOptions()
                .placeholder(mContext.getResources().getDrawable(R.mipmap.no_png))
                .error(mContext.getResources().getDrawable(R.mipmap.no_png));
        Glide.with(mContext)
                .load(item.getPic1())
                .apply(options)
                .into(imageView);
        // The badge is hidden for a null or empty discount and shown with its text otherwise.
        if (item.getBox_discount() == null || "".equals(item.getBox_discount())) {
            helper.setGone(R.id.game_item_discount, false);
        } else {
            helper.setText(R.id.game_item_discount, item.getBox_discount()).setGone(R.id.game_item_discount, true);
        }
        // A null typeword clears the intro, so a recycled row never keeps an older intro.
        if (item.getTypeword() != null) {
            helper.setText(R.id.game_intro, item.getTypeword());
        } else {
            helper.setText(R.id.game_intro, "");
        }

        // The adapter-wide flag overrides the item's own h5 value, so an item with h5 0 still
        // shows the start label when isH5 is true.
        if (isH5 || item.getH5()==1) {
            helper.setText(R.id.tv_download,"开始");
            // For H5 rows the discount badge shows the game tag instead. It is visible only when
            // the tag is non-empty, which overrides the discount visibility set above. For
            // example, a discount of "0.5" with an empty tag leaves the badge hidden.
            helper.setGone(R.id.game_item_discount,!TextUtils.isEmpty(item.getGame_tag())).setText(R.id.game_item_discount,item.getGame_tag());
        } else {
            helper.setText(R.id.tv_download,"下载");
        }

        LinearLayout benefitlayout = helper.getView(R.id.ll_benefit);
        // Clears the benefit words left by the row's previous item. One word is then added per
        // fuli entry, passing its index to Util.addBenefitWord.
        benefitlayout.removeAllViews();
        if (item.getFuli() != null && item.getFuli().size() > 0) {
            for (int j = 0; j < item.getFuli().size(); j++) {
                Util.addBenefitWord(mContext,j,item.getFuli().get(j),benefitlayout);
            }
        }

    }
}
