/*
 * Binds newest-game rows: logo, name, type, size, player count, average score, tag, and a row of
 * benefit words rebuilt on each bind.
 */
package com.zalmelix.gamebox.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MainDataResult;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

/**
 *     最新游戏
 */
public class MainGameAdapter extends BaseQuickAdapter<MainDataResult.NewgameBean, BaseViewHolder> {

    // 判断是否是H5游戏
    private boolean isH5 = false;

    public MainGameAdapter(int layoutResId, @Nullable List<MainDataResult.NewgameBean> data) {
        super(layoutResId, data);
    }

    public MainGameAdapter(int layoutResId, @Nullable List<MainDataResult.NewgameBean> data, boolean isH5) {
        super(layoutResId, data);
        this.isH5 = isH5;
    }


    /**
     * The count and score get text suffixes, e.g. 1200 becomes 1200人在玩 and 4.5 becomes 4.5分; the
     * tag view shows only when game_tag is non-empty.
     */
    @Override
    protected void convert(BaseViewHolder helper, MainDataResult.NewgameBean item) {
        //游戏Logo
        ImageView imageView = helper.getView(R.id.game_item_sdv);
        // no_png shows when the logo fails to load, and no placeholder is set.
        Glide.with(mContext)
                .load(item.getPic1())
                .error(R.mipmap.no_png)
                .into(imageView);

        //游戏名称
        helper.setText(R.id.tv_game_name, item.getGamename());
        //游戏类型
        helper.setText(R.id.game_type, item.getGametype());
        //游戏大小
        helper.setText(R.id.game_size, item.getGamesize());
        //游戏在玩人数
        helper.setText(R.id.game_number, item.getDownloadnum()+"人在玩");
        //游戏评分
        helper.setText(R.id.game_score, item.getScoreavg()+"分");
        //游戏标签
        helper.setText(R.id.game_item_discount, item.getGame_tag()).setGone(R.id.game_item_discount, !TextUtils.isEmpty(item.getGame_tag()));

        //福利
        LinearLayout ll = helper.getView(R.id.ll_benefit);
        // Clearing first keeps a recycled row from adding to the benefit words of the game it
        // showed before.
        ll.removeAllViews();
        // A null or empty list leaves the container empty.
        if (item.getFuli()!=null){
            if (item.getFuli().size() > 0) {
                for (int i = 0; i < item.getFuli().size(); i++) {
                    // Each word is passed with its index i along with the text and the container.
                    Util.addBenefitWord(mContext, i, item.getFuli().get(i), ll);
                }
            }
        }
    }
}
