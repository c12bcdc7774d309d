/*
 * Binds each video-feed item into the item_video layout: text fields, five click targets, a
 * circle-cropped game icon, one benefit label per fuli entry and a danmaku overlay. The danmaku
 * view of a row is set up only the first time that row view is bound, using an empty parser. All
 * rows share one DanmakuContext, which getDanmakuContext creates lazily.
 */
package com.zalmelix.gamebox.ui.video;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.Util;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Full-screen pages of the video feed: player, danmaku layer, game info and action buttons. The
 * player itself is set up by the fragment when a page is selected.
 */
public class VideoAdapter extends BaseQuickAdapter<VideoResult.CBean.ListsBean, BaseViewHolder> {

    /**
     * Null until the first call to getDanmakuContext, and reused by every row after that.
     */
    private DanmakuContext danmakuContext;

    public VideoAdapter(List<VideoResult.CBean.ListsBean> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoResult.CBean.ListsBean item) {
        // Counts are already strings and are shown as they are. addOnClickListener only registers
        // the ids, so taps on them reach the adapter's item-child click listener.
        helper.setText(R.id.tv_game, item.getGamename())
                .setText(R.id.tv_introduce, item.getExcerpt())
                .setText(R.id.tv_good, item.getGood())
                .setText(R.id.tv_comment, item.getCommentsnum())
                .setText(R.id.tv_share, item.getShare())
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.iv_game)
                .addOnClickListener(R.id.tv_download)
                .addOnClickListener(R.id.tv_game)
                .addOnClickListener(R.id.tv_share);
        ImageView ivGame = helper.getView(R.id.iv_game);
        Glide.with(mContext)
                .load(item.getGameicon())
                .apply(new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png))
                .circleCrop()
                .into(ivGame);
        LinearLayout benefit = helper.getView(R.id.ll_benefit);
        // Rows are recycled, so labels left from a previous item are cleared first; without this,
        // labels would pile up across binds.
        benefit.removeAllViews();
        // getFuli must not be null for a bound item; an empty list leaves the area empty. The
        // index i is passed on to Util.addBenefitWord.
        for (int i = 0; i < item.getFuli().size(); i++) {
            Util.addBenefitWord(mContext, i, item.getFuli().get(i), benefit);
        }
        DanmakuView danmakuView = helper.getView(R.id.danmu);
        // isPrepared guards the one-time setup: a recycled row view keeps its prepared danmaku
        // view and skips this block.
        if (!danmakuView.isPrepared()) {
            // Prepared once per row view; the player feeds it when its video starts.
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Drawing starts as soon as preparation finishes, beginning with an empty
                    // list.
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }
            });
            // The parser returns an empty Danmakus, so nothing shows from a source; anything
            // displayed has to be added to the view later.
            danmakuView.prepare(new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            }, getDanmakuContext());
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * The danmaku settings shared by every page: scrolling lines at most 3, no overlap.
     */
    public DanmakuContext getDanmakuContext() {
        if (danmakuContext == null) {
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3);
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            // Overlap prevention covers only scrolling and top-fixed danmaku; other types are left
            // out of the map.
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
            danmakuContext = DanmakuContext.create();
            // Duplicate merging is off, so repeated texts stay as separate entries. Speed and text
            // size are both scaled by 1.2, and the danmaku margin is 40.
            danmakuContext.setDanmakuStyle(2, 3)
                    .setDuplicateMergingEnabled(false)
                    .setScrollSpeedFactor(1.2f)
                    .setScaleTextSize(1.2f)
                    .setCacheStuffer(new BackgroundCacheStuffer(mContext), null)
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair)
                    .setDanmakuMargin(40);
        }
        return danmakuContext;
    }
}
