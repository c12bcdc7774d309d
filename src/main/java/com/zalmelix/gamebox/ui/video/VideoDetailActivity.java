/*
 * Plays one video item passed in through the intent and overlays its comments as right-to-left
 * scrolling danmaku. onCreate reads the item, and initView binds the views and click listeners.
 * initView then calls initData, which fills in the text, icon and benefit tags and starts the
 * player, and initDanmu, which builds the danmaku context and prepares the view. Preparation
 * finishes through the prepared callback, which starts the view and queues every comment at
 * staggered times. The isShowDanmu flag is shared by initData and the toggle button, and the
 * lifecycle methods pause, resume and release the player and the danmaku view together.
 */
package com.zalmelix.gamebox.ui.video;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.Util;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener{

    private DanmakuView mDanmakuView;
    private MyGSYVideoPlayer player;
    private ImageView ivGame,ivDanmu,ivBack;
    private TextView tvGame,tvGood,tvComment,tvShare,tvIntroduce;
    private LinearLayout linearLayout;
    /**
     * Built in initDanmu, which runs after initData; it is also read by addDanmaku and given to
     * the player again in onResume.
     */
    private DanmakuContext danmakuContext;
    /**
     * The item this screen shows, set once in onCreate; every bind and click handler reads it, and
     * initData and sendDanmu iterate its fuli and comments lists directly.
     */
    private VideoResult.CBean.ListsBean data;
    //是否需要显示弹幕
    private boolean isShowDanmu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBlack)     //状态栏颜色
                .statusBarDarkFont(false)   //状态栏字体不使用深色
                .init();
        // The "url" extra carries the whole serialized list item rather than a URL string;
        // VideoFootFragment puts it there when a cover is tapped.
        data = (VideoResult.CBean.ListsBean) getIntent().getSerializableExtra("url");
        initView();
    }

    private void initView() {
        mDanmakuView = findViewById(R.id.danmu);
        player = findViewById(R.id.video_player);
        ivGame = findViewById(R.id.iv_game);
        tvGame  = findViewById(R.id.tv_game);
        linearLayout = findViewById(R.id.ll_benefit);
        tvGood = findViewById(R.id.tv_good);
        tvComment = findViewById(R.id.tv_comment);
        tvShare = findViewById(R.id.tv_share);
        tvIntroduce = findViewById(R.id.tv_introduce);
        ivDanmu = findViewById(R.id.iv_danmu);
        ivDanmu.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivGame.setOnClickListener(this);
        tvGame.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // initData starts playback before initDanmu prepares the danmaku view, so comments reach
        // the view only after its prepared callback fires.
        initData();
        initDanmu();
    }

    private void initData() {
        // Adds one benefit tag per string to the benefit layout through Util, passing each
        // string's index along with it.
        for(int i=0;i<data.getFuli().size();i++){
            Util.addBenefitWord(this,i,data.getFuli().get(i),linearLayout);
        }
        tvGood.setText(data.getGood());
        tvComment.setText(data.getCommentsnum());
        tvGame.setText(data.getGamename());
        tvShare.setText(data.getShare());
        tvIntroduce.setText(data.getExcerpt());
        Glide.with(this)
                .load(data.getGameicon())
                .apply(new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png))
                .circleCrop()
                .into(ivGame);
        mDanmakuView = findViewById(R.id.danmu);
        player = findViewById(R.id.video_player);
        player.setDanmakuContext(danmakuContext);
        player.setmDanmakuView(mDanmakuView);
        // Uses the item's URL as the source with an empty title, and the title view is hidden just
        // below.
        player.setUp(data.getUrl(), false, "");
        //隐藏player自带title
        player.getTitleTextView().setVisibility(View.GONE);
        //显示全屏按键
        player.getFullscreenButton().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.GONE);
        // isShowDanmu starts true, so the overlay is visible on first bind; changeDanmu flips it
        // later.
        if(isShowDanmu){
            mDanmakuView.show();
        }else{
            mDanmakuView.hide();
        }
        player.getBackButton().setImageResource(R.mipmap.video_back);
        //是否可以滑动调整
        player.setIsTouchWiget(false);
        player.startPlayLogic();
        //设置播放器的弹幕
        player.setDanmus(data.getComments());
    }

    /**
     * 初始化弹幕
     *
     */
    private void initDanmu() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Both scrolling and top-fixed types are put with true into the map that is passed to
        // preventOverlapping below.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        //创建context
        danmakuContext = DanmakuContext.create();
        // The style and scale values are passed as they stand; duplicate merging is turned off, so
        // identical comments are not merged into one.
        danmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)

                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new BackgroundCacheStuffer(this), new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                        // When the library releases a danmaku, only spanned text is replaced with
                        // an empty string; plain strings are left as they are.
                        if (danmaku.text instanceof Spanned) { // 释放图文混排弹幕的文本
                            danmaku.text = "";
                        }
                    }
                })
                //设置最大行数并禁止重叠
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                //弹幕间距
                .setDanmakuMargin(40)
        ;
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    // Runs once the prepare call below completes; starting any earlier would fail
                    // the isPrepared check in startDanmu.
                    startDanmu();
                }
            });
            // The parser returns an empty Danmakus set, so the view starts with no comments and
            // every comment comes from addDanmaku.
            mDanmakuView.prepare(createParser(), danmakuContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    // create instance of DanmakuParser
    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    private void startDanmu() {
        // Skips the start when the view is missing or not yet prepared; the prepared callback is
        // the caller here.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            LogUtils.e("开始弹幕");
            mDanmakuView.start();
            // Comments are queued only after start, and their times are taken from the now-running
            // view clock.
            sendDanmu();
        }
    }

    private void sendDanmu() {
        // Each comment's list index becomes its delay step, so a list of three comments gets
        // offsets of 0, 1000 and 2000.
        for(int i=0;i<data.getComments().size();i++){
            addDanmaku(data.getComments().get(i),i);
        }
    }

    private void addDanmaku(String content,int position) {
        // Requests a right-to-left scrolling danmaku; a null from the factory skips the comment.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        // The same message is logged when the factory returned null, and in either case this
        // comment is dropped.
        if (danmaku == null || mDanmakuView == null) {
            LogUtils.e("mDanmakuView为空");
            return;
        }

        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 0; // 可能会被过滤器过滤并隐藏显示
        danmaku.isLive = false;
        // Schedules the comment relative to the view's current time, so position 2 lands 2000
        // after now and comments come out one after another rather than all at once.
        danmaku.setTime(mDanmakuView.getCurrentTime() + position*1000);
        danmaku.textSize = 25f ;
        danmaku.textColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids without a case are ignored.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_danmu:
                changeDanmu();
                break;
            // The icon and the name share one case, and both open the game by the item's game id.
            case R.id.iv_game:
            case R.id.tv_game:
                Util.skipGame(this,data.getGameid(),false);
                break;
            case R.id.tv_comment:
                // The comment dialog is opened with the item's game id.
                new VideoCommentDialog(this,data.getGameid()).show();
                break;
            case R.id.tv_share:
                // The share dialog takes its title, description, page URL and image from the
                // current item.
                new ShareDialog(this)
                        .setTitle(data.getGamename())
                        .setDescribe(data.getDescription())
                        .setUrl(data.getShare_page())
                        .setImgUrl(data.getVideo_pic())
                        .show();
                break;
        }
    }

    /**
     * The flag, the icon and the visibility change together, so the icon keeps matching the
     * overlay state.
     */
    private void changeDanmu() {
        if(isShowDanmu){
            isShowDanmu = false;
            ivDanmu.setImageResource(R.mipmap.ic_danmu_close);
            mDanmakuView.hide();
        }else{
            isShowDanmu = true;
            ivDanmu.setImageResource(R.mipmap.ic_danmu_open);
            mDanmakuView.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // After a 1000 ms delay, the start button is pressed only if the player is not already
            // playing, so coming back to the screen resumes playback without toggling a running
            // video.
            player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!player.isInPlayingState()){
                        player.getStartButton().performClick();
                    }
                }
            },1000);
        }
        if (mDanmakuView != null){
            // Gives the context to the player again; by this point initDanmu, run from onCreate,
            // has assigned it.
            player.setDanmakuContext(danmakuContext);
            mDanmakuView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses the video and then the danmaku view, so the comments stop in step with
            // playback.
            player.onVideoPause();
        }
        if (mDanmakuView != null){
            mDanmakuView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releases both the player and the danmaku view when the activity is destroyed.
            player.release();
        }
        if (mDanmakuView != null){
            mDanmakuView.release();
        }
    }
}
