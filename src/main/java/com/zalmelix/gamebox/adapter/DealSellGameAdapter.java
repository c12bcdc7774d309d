/*
 * Lists games a user can pick from, one row each, with the game's picture loaded through Glide and
 * its name beside it.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.DealsellGame;

import java.util.List;

public class DealSellGameAdapter extends BaseQuickAdapter<DealsellGame.ListsBean,BaseViewHolder> {

    public DealSellGameAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellGame.ListsBean item) {
        // One image serves as both placeholder and error fallback.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);

        // Any exception from starting the image load is caught here, so the name below is still
        // set.
        try {
            Glide.with(mContext).load(item.getPic()).apply(options).into((ImageView) helper.getView(R.id.image_game));
        }catch(Exception ex){

        }
        helper.setText(R.id.text_game,item.getGamename());
    }
}
