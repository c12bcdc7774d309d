/*
 * Fills a row of a game booking list with a cover image loaded through Glide, the name and
 * excerpt, an optional discount badge, a booking-state label, and one benefit word for each entry
 * of the item's fuli list.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.BookGameListResult;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

public class BookGameAdapter extends BaseQuickAdapter<BookGameListResult.ListsBean, BaseViewHolder> {

    public BookGameAdapter(@Nullable List<BookGameListResult.ListsBean> data) {
        super(R.layout.game_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookGameListResult.ListsBean item) {
        // The same image serves as placeholder while loading and as fallback on error.
        Glide.with(mContext).load(item.getPic1()).apply(new RequestOptions().error(R.mipmap.no_png).placeholder(R.mipmap.no_png)).into((ImageView) helper.getView(R.id.game_item_sdv));
        helper.setText(R.id.tv_game_name, item.getGamename()).setText(R.id.game_intro, item.getExcerpt());
        // A null or empty discount both hides the badge and clears its text, so a recycled row
        // shows no stale discount.
        if (item.getBox_discount() == null || item.getBox_discount().equals("")) {
            helper
                    .setText(R.id.game_item_discount,"")
                    .setGone(R.id.game_item_discount, false);
        } else {
            helper
                    .setText(R.id.game_item_discount, item.getBox_discount())
                    .setGone(R.id.game_item_discount, true);
        }
        // Only the string "1" counts as booked. Null or any other value shows the plain booking
        // label.
        if ("1".equals(item.getBooking())){
            helper.setText(R.id.tv_download,"已预约");
        }else {
            helper.setText(R.id.tv_download,"预约");
        }

        LinearLayout ll_benefit = helper.getView(R.id.ll_benefit);
        // Views from an earlier bind are removed first; otherwise each rebind of a recycled row
        // would append more benefit words.
        ll_benefit.removeAllViews();
        for (int i = 0; i < item.getFuli().size(); i++) {
            // Each word's index is passed along with it to Util.addBenefitWord.
            Util.addBenefitWord(mContext, i, item.getFuli().get(i), ll_benefit);
        }
    }
}
