/*
 * Binds one entry of the user's game-account records: icon, status text, time, game name, account
 * nickname, title, and a price prefixed with ￥. The numeric status decides which of the tv_redeem,
 * tv_off and tv_modify buttons appear. All three buttons are registered as child click targets.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.RecycleRecordResult;

import java.util.List;

public class RecycleRecordAdapter extends BaseQuickAdapter<RecycleRecordResult.CBean.ListsBean, BaseViewHolder> {
    public RecycleRecordAdapter(int layoutResId, List<RecycleRecordResult.CBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleRecordResult.CBean.ListsBean item) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png);
        ImageView game_icon = helper.getView(R.id.game_icon);
        Glide.with(mContext).load(item.getPic1()).apply(options).into(game_icon);
        helper.setText(R.id.tv_status, item.getStatus_str())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.game_name, item.getGamename())
                .setText(R.id.account_name, item.getNickname())
                .setText(R.id.account_title, item.getTitle())
                .setText(R.id.account_price, "￥" + item.getPrices());
        // Every branch sets all three buttons, so a recycled row never keeps the buttons of the
        // previous record.
        switch (item.getStatus()) {
            // Statuses -1 and 0 show tv_off and tv_modify.
            case -1:
            case 0:
                helper.setVisible(R.id.tv_redeem, false)
                        .setVisible(R.id.tv_off, true)
                        .setVisible(R.id.tv_modify, true);
                break;
            // Status 3 shows only tv_redeem.
            case 3:
                helper.setVisible(R.id.tv_redeem, true)
                        .setVisible(R.id.tv_off, false)
                        .setVisible(R.id.tv_modify, false);
                break;
            // Statuses 2 and 4 show no button.
            case 2:
            case 4:
                helper.setVisible(R.id.tv_redeem, false)
                        .setVisible(R.id.tv_off, false)
                        .setVisible(R.id.tv_modify, false);
                break;
            // Any other status, for example 1, shows only tv_modify.
            default:
                helper.setVisible(R.id.tv_redeem, false)
                        .setVisible(R.id.tv_off, false)
                        .setVisible(R.id.tv_modify, true);
                break;
        }
        // These are registered on every bind. The taps reach the listener the owner sets with
        // setOnItemChildClickListener, which tells the buttons apart by view id.
        helper.addOnClickListener(R.id.tv_redeem)
                .addOnClickListener(R.id.tv_off)
                .addOnClickListener(R.id.tv_modify);
    }
}
