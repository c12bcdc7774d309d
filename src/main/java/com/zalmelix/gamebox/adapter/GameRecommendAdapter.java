/*
 * Binds recommended-game rows from MainDataResult.JpBean with a tag, name, type, short welfare
 * text and icon.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;

import java.util.List;

/**
 * 推荐游戏列表Adapter
 */
public class GameRecommendAdapter extends BaseQuickAdapter<MainDataResult.JpBean, BaseViewHolder> {

    public GameRecommendAdapter(int layoutResId, @Nullable List<MainDataResult.JpBean> data) {
        super(layoutResId, data);
    }

    /**
     * Adds nothing to the base class; the holder comes from the layout given to the constructor.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * setGone with true makes the view visible, so the tag view shows only when game_tag is
     * non-empty and is gone otherwise.
     */
    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.JpBean item) {
        //游戏标签
        helper.setText(R.id.vip_text, item.getGame_tag()).setGone(R.id.vip_text, !TextUtils.isEmpty(item.getGame_tag()));
        //游戏名称
        helper.setText(R.id.tv_name, item.getGamename())
                .setText(R.id.tv_type, item.getGametype());//游戏类型
        helper.setText(R.id.tv_download, item.getShortwelfare());//游戏福利

        //游戏Icon
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);
        // no_png stands in while the icon loads and when the load fails.
        Glide.with(mContext)
                .load(item.getPic1())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_game));
    }
}
