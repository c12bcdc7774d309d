/*
 * Shows one game's detail page: it fetches the game by the id passed in the intent, fills the
 * header, rating, benefit words and a five-tab pager, and drives a single action button. The
 * button text is both what the user sees and the state that the click handlers read back, so
 * updateProgress, onClickDownload and doNeedPermissionAction must agree on the same label strings.
 * Downloads run through OkDownload under a task keyed by gid, and GameDownloadListener feeds each
 * progress update back into updateProgress. Most handlers return early or do nothing while
 * mGameDetail is still null, that is, until the first fetch succeeds.
 */
package com.zalmelix.gamebox.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.databinding.ActivityGameDetailBinding;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.ApkModel;
import com.zalmelix.gamebox.domain.GameDetail;
import com.zalmelix.gamebox.domain.NewDownloadBean;
import com.zalmelix.gamebox.fragment.CommentsFragment;
import com.zalmelix.gamebox.fragment.GameDealFragment;
import com.zalmelix.gamebox.fragment.GameDetailsNewServerFragment;
import com.zalmelix.gamebox.fragment.GameIntroduceFragment;
import com.zalmelix.gamebox.fragment.WelfareFragment;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.h5.H5WebActivity;
import com.zalmelix.gamebox.ui.video.SampleCoverVideo;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Data-binding handle for the layout, used for the tab strip and to bind the fetched game
     * record.
     */
    private ActivityGameDetailBinding mBinding;

    private String gamename = null;
    private String notice = "";
    private String imgUrl;
    /**
     * Set when the intent carries a "book" extra; then the action button books the game instead of
     * downloading, and updateUIDownload leaves the label alone.
     */
    private boolean booking = false;

    private Toolbar toolbar;

    private ImageView gamedetail_iv_share, gamedetail_iv_download, ivBack, iv_write, top_img;
    private ImageView gameIcon;

    private LinearLayout llBenefit;
    private TextView comment_number, game_score;
    private AppCompatRatingBar ratingbar;
    private RelativeLayout mLayoutDownload;
    private ProgressBar mProgressDownload;
    private TextView mTextViewDownload, mTvGameName, mTvdescribe;
    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    private String gid;
    private AppBarLayout appBarLayout;
    private RelativeLayout headlayout;
    /**
     * True while the header is expanded, so the video is paused only once per collapse rather than
     * on every offset callback.
     */
    private boolean istop = true;
    /**
     * Tab labels by pager position; initTab reads them by the same indexes 0 to 4 as the fragment
     * order built in initData.
     */
    private String[] tabName = {"详情", "福利", "开服", "交易", "评论",};
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Null until the detail request succeeds or the state is restored; most handlers test it
     * before acting.
     */
    private GameDetail mGameDetail;
    private boolean isH5 = false;//是否为H5
    /** The comments tab's way to the Q&A, also for a tab the system recreated. */
    public CommentAnswer commentAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_detail);
        // Only the initial id; initData replaces it with the id from the response, and that value
        // is the key for the download task.
        gid = getIntent().getStringExtra("gid");
        isH5 = getIntent().getBooleanExtra("h5", false);
        LogUtils.e("康康gid:" + gid);
        // initView also starts the network fetch, so the booking and H5 labels set below are in
        // place before any response can overwrite the button text.
        initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent) //状态栏颜色
                .statusBarDarkFont(true, 0f)
                .init();
        if (getIntent().getStringExtra("book") != null) {
            booking = true;
            // A "book" value of "1" marks the game as already booked; any other value shows the
            // label that offers booking.
            mTextViewDownload.setText(getIntent().getStringExtra("book").equals("1") ? "已预约" : "预约");
        }
        if (isH5) {
            mTextViewDownload.setText("开始游戏");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the fetched record across recreation so the page has data before the new fetch
        // returns.
        outState.putSerializable("GameData", mGameDetail);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onStart and before onResume, so the updateUIDownload call in onResume
        // already sees the restored record.
        mGameDetail = (GameDetail) savedInstanceState.getSerializable("GameData");
    }

    private void initVideo() {
        // A positive video count plays the header video, lazily set up with only its cover loaded;
        // otherwise the static header picture goes into top_img.
        if (mGameDetail.getC().getVideo() > 0) {
            VideoView = findViewById(R.id.details_play);
            VideoView.setUpLazy(mGameDetail.getC().getVideolists().getUrl(), false, null, null, "这是title");
            //隐藏title
            VideoView.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            VideoView.getBackButton().setVisibility(View.GONE);
            VideoView.loadCoverImage(mGameDetail.getC().getVideolists().getPic(), R.mipmap.wancms_deal_default);
            // The back button is hidden just above, so this listener only matters if the player
            // shows it again.
            VideoView.getBackButton().setOnClickListener(v -> finish());
            VideoView.getFullscreenButton().setVisibility(View.GONE);
        } else {
            Glide.with(this)
                    .load(mGameDetail.getC().getPicheader())
                    .error(R.mipmap.wancms_deal_default)
                    .into(top_img);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button on every return to the page, because the download may have moved on
        // while another screen was in front.
        updateUIDownload();
    }

    private SampleCoverVideo VideoView;

    private void initView() {
        top_img = this.findViewById(R.id.top_img); //背景图片

        comment_number = this.findViewById(R.id.comment_number);//评论数
        game_score = this.findViewById(R.id.game_score);//评分
        ratingbar = this.findViewById(R.id.ratingbar);//星星

        mLayoutDownload = this.findViewById(R.id.layout_download);
        mLayoutDownload.setOnClickListener(this);
        headlayout = this.findViewById(R.id.head_layout);
        collapsingToolbarLayout = this.findViewById(R.id.collapsingtoolbar);
        mProgressDownload = this.findViewById(R.id.progress_download);
        // The bar runs from 0 to 10000 so a fraction keeps two decimals: a fraction of 0.4567
        // gives progress 4567.
        mProgressDownload.setMax(10000);
        mProgressDownload.setOnClickListener(this);
        mTextViewDownload = this.findViewById(R.id.text_download);
        mTextViewDownload.setOnClickListener(this);
        mTvGameName = this.findViewById(R.id.detail_game_name);
        mTvdescribe = this.findViewById(R.id.detail_game_describe);
        toolbar = findViewById(R.id.game_detail_toolbar);
        gameIcon = this.findViewById(R.id.game_details_iv);
        ivBack = this.findViewById(R.id.iv_back);
        iv_write = this.findViewById(R.id.gamedetail_iv_comment);
        iv_write.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        gamedetail_iv_share = this.findViewById(R.id.gamedetail_iv_share);
        gamedetail_iv_share.setOnClickListener(this);
        if (isH5) {
            gamedetail_iv_share.setVisibility(View.GONE);
        }
        gamedetail_iv_download = this.findViewById(R.id.gamedetail_iv_download);
        gamedetail_iv_download.setOnClickListener(this);
        llBenefit = this.findViewById(R.id.ll_benefit);
        viewPager = findViewById(R.id.vp_game_details);
        viewPager.setCurrentItem(0);
        // Keeps all four other tabs alive, so with five tabs none of the fragments is destroyed
        // while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        // The request starts here, before the app bar listener is attached; that listener checks
        // mGameDetail for null because it can fire before the response arrives.
        initData();


        appBarLayout = findViewById(R.id.game_detail_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when fully expanded and grows more negative as the bar
                // collapses; with a 600-pixel header the threshold is -300, so an offset of -350
                // counts as collapsed.
                if (offset <= -headlayout.getHeight() / 2) {
                    if (mGameDetail != null && mGameDetail.getC() != null) {
                        collapsingToolbarLayout.setTitle(mGameDetail.getC().getGamename());
                    }
                    // Once collapsed, the icons turn black to show against the toolbar, and they
                    // go back to white over the header image when expanded.
                    gamedetail_iv_download.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    ivBack.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    // Pauses a playing header video once when it scrolls out of view; istop then
                    // stays false until the header is expanded again.
                    if (istop && mGameDetail != null && mGameDetail.getC() != null
                            && mGameDetail.getC().getVideo() >= 1) {
                        GSYVideoManager.onPause();
                        istop = false;
                    }

                } else {
                    collapsingToolbarLayout.setTitle("");
                    gamedetail_iv_download.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    ivBack.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

                    if (!istop) {
                        istop = true;
                    }
                }
            }
        });
    }

    private void initTab() {
        // setupWithViewPager creates one tab per adapter page, so this must run after the adapter
        // is set in initData.
        mBinding.tab.setupWithViewPager(viewPager);
        for (int i = 0; i < 5; i++) {
            TabLayout.Tab tab = mBinding.tab.getTabAt(i);
            // Guards against fewer pages than labels.
            if (tab == null) continue;
            tab.setCustomView(R.layout.game_tab_custom_view);
            TextView textView = tab.getCustomView().findViewById(R.id.text);

            textView.setText(tabName[i]);
            TextView number = tab.getCustomView().findViewById(R.id.number);
            // Only the comments tab (4) and the trade tab (3) show a count badge; for example, 150
            // comments show "99+", 42 show "42", and 0 hides the badge.
            if (i == 4 && mGameDetail.getC().getCommentsnum() != 0) {
                //评论
                if (mGameDetail.getC().getCommentsnum() > 99) {
                    number.setText("99+");
                } else {
                    number.setText(String.valueOf(mGameDetail.getC().getCommentsnum()));
                }

            } else if (i == 3 && mGameDetail.getC().getDealnum() != 0) {
                //交易
                if (mGameDetail.getC().getDealnum() > 99) {
                    number.setText("99+");
                } else {
                    number.setText(String.valueOf(mGameDetail.getC().getDealnum()));
                }
            } else {
                // The remaining tabs, and the two counted tabs when their count is zero, hide the
                // badge.
                number.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        NetWork.getInstance().getGameDetailsUrl(isH5, gid, MyApplication.imei, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<GameDetail>() {

            @Override
            public void onResponse(GameDetail response) {
                // A missing body or missing game record leaves the page empty after a toast;
                // nothing below runs, so the tabs and pager are never built.
                if (response == null || response.getC() == null) {
                    Toast.makeText(context, "获取游戏信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                mGameDetail = response;
                mBinding.setGame(response.getC());
                setSupportActionBar(toolbar);
                gamename = response.getC().getGamename();
                mTvGameName.setText(gamename);
                notice = response.getC().getGamenotice();
                imgUrl = response.getC().getPic1();
                // The server's id replaces the one from the intent, so the download task, the
                // fragments and the share link all use this value.
                gid = "" + response.getC().getId();
                initVideo();
                comment_number.setText(response.getC().getScorenumbertotal() + "次评分");
                game_score.setText("" + response.getC().getScoreavg());
                // The average is halved for the rating bar, so an average of 8 shows as a rating
                // of 4.0.
                ratingbar.setRating(response.getC().getScoreavg() / 2f);
                if (isH5) {
                    mTvdescribe.setText(response.getC().getDownloadnum() + "人在玩");
                } else {
                    mTvdescribe.setText(response.getC().getGamesize() + " " + response.getC().getDownloadnum() + "人在玩");
                }
                // Any failure while loading the icon, such as a bad picture address, is swallowed
                // so the rest of the page still gets built.
                try {
                    Glide.with(context)
                            .load(Uri.parse(mGameDetail.getC().getPic1()))
                            .into(gameIcon);
                } catch (Exception ignored) {
                }
                // The order here must match tabName and the indexes used in initTab and by the
                // isDeal tab selection.
                mFragments = new ArrayList<>();
                mFragments.add(GameIntroduceFragment.getInstance(gid, isH5));
                mFragments.add(WelfareFragment.newInstance(gid, isH5));
                mFragments.add(GameDetailsNewServerFragment.getInstance(gid, isH5));
                // The trade tab is built from the game name rather than the id.
                mFragments.add(GameDealFragment.getInstance(gamename, isH5));
                // The callback is also kept in commentAnswer before the fragment is built with it.
                mFragments.add(CommentsFragment.getInstance(gid, isH5, commentAnswer = new CommentAnswer() {
                    @Override
                    public void jump() {
                        if (mGameDetail == null) {
                            return;
                        }
                        Intent intent = new Intent(context, AnswerActivity.class);
                        intent.putExtra("gid", gid);
                        intent.putExtra("ish5", isH5);
                        // Posted sticky so a subscriber that registers after the new screen starts
                        // can still receive the record.
                        EventBus.getDefault().postSticky(mGameDetail);
                        startActivity(intent);
                    }
                }, gamename));
                // getItem hands back the prebuilt fragments; instantiateItem only logs and defers
                // to the base class.
                mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                    public int getCount() {
                        return mFragments.size();
                    }

                    public Fragment getItem(int position) {
                        return mFragments.get(position);
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        LogUtils.e("实例化fragment" + position);
                        return super.instantiateItem(container, position);
                    }
                };
                viewPager.setAdapter(mAdapter);
                initTab();
                if (mGameDetail.getC().getFuli() != null) {
                    List<String> fuli = mGameDetail.getC().getFuli();
                    // Shows at most three benefit words: a list of five shows three, a list of two
                    // shows both.
                    int count = fuli.size() > 3 ? 3 : fuli.size();
                    for (int i = 0; i < count; i++) {
                        Util.addBenefitWord(context, i, fuli.get(i), llBenefit);
                    }
                }

                // A plain post, not sticky, so only subscribers already registered at this moment
                // receive the record.
                EventBus.getDefault().post(response);
                // Runs again now because the earlier call from onResume returned early while
                // mGameDetail was null.
                updateUIDownload();

                if (getIntent().getBooleanExtra("isDeal", false)) {
                    // Opening with the isDeal extra jumps to the trade tab at index 3; this needs
                    // initTab to have created the tabs first.
                    mBinding.tab.getTabAt(3).select();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.gamedetail_iv_download:
                intent = new Intent(this, GameDownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.gamedetail_iv_share:
                // Sharing needs a logged-in user; the link carries the game id and the agent id.
                if (MyApplication.isLogined) {
                    new ShareDialog(this)
                            .setTitle(gamename)
                            .setDescribe(notice)
                            .setImgUrl(imgUrl)
                            .setUrl(HttpUrl.URL_RELEASE + "welcome/jump?gid=" + gid + "&ag=" + APPUtil.getAgentId(context))
                            .show();
                } else {
                    Util.skip(this, LoginActivity.class);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.gamedetail_iv_comment:
                if (MyApplication.isLogined) {
                    // Opens the comment-writing dialog with the H5 flag and game id, so the
                    // comment goes to the right game.
                    SendCommentActivity dialogActivity = new SendCommentActivity(this);
                    dialogActivity.seth5(isH5, gid);
                    dialogActivity.show();
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // All three parts of the action button share one handler.
            case R.id.progress_download:
            case R.id.layout_download:
            case R.id.text_download:
                if (isH5) {
                    if (MyApplication.isLogined) {
                        // H5 games open in the web page screen with the game's web and open URLs,
                        // only for a logged-in user.
                        H5WebActivity.startself(context, gamename, mGameDetail.getC().getWeburl(), mGameDetail.getC().getOpenurl());
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    // A page opened with a booking flag books instead of downloading, whatever the
                    // label says.
                    if (booking) {
                        bookGame();
                    } else {
                        onClickDownload();
                    }
                }
                break;
        }
    }

    /**
     * 预约游戏
     */
    private void bookGame() {
        NetWork.getInstance().bookingGame(gid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                // The server message is shown either way; only an "a" of "1" marks the game as
                // booked.
                Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(response.getA())) {
                    mTextViewDownload.setText("已预约");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    private void updateUIDownload() {
        // H5 and booking pages manage their own label, and without game data there is nothing to
        // look up.
        if (isH5 || booking || mGameDetail == null) {
            return;
        }
        DownloadTask task = OkDownload.getInstance().getTask(gid);
        // With no task, the bar is filled to 10000 so the button looks plain, and the label offers
        // a fresh download.
        if (task == null) {
            mProgressDownload.setProgress(10000);
            mTextViewDownload.setText("下载");
        } else {
            updateProgress(task.progress);
            // A listener is added only to a running task; a paused or finished one gets its label
            // from updateProgress and needs no updates.
            if (task.progress.status == Progress.LOADING) {
                task.register(new GameDownloadListener(gid));
            }
        }
    }

    private void updateProgress(Progress progress) {
        // extra1 holds the ApkModel stored when the download started, and its package name is read
        // for a finished task.
        ApkModel apkInfo = (ApkModel) progress.extra1;
        mProgressDownload.setProgress((int) (progress.fraction * 10000));
        // Each state sets the label that onClickDownload and doNeedPermissionAction later match
        // on.
        switch (progress.status) {
            case Progress.NONE:
            case Progress.ERROR:
            case Progress.PAUSE:
                mTextViewDownload.setText("继续下载");
                break;
            case Progress.FINISH:
                // A finished download shows "open" if the package is installed, "install" if the
                // file is still on disk, and otherwise drops the stale task and offers a new
                // download.
                if (APPUtil.isAPPInstalled(this, apkInfo.packagename)) {
                    mTextViewDownload.setText("打开");
                } else if (APPUtil.isApkFileExit(progress.filePath)) {
                    mTextViewDownload.setText("安装");
                } else {
                    OkDownload.getInstance().removeTask(gid);
                    mTextViewDownload.setText("下载");
                }
                break;
            case Progress.LOADING:
                // The fraction is shown as a percent with two decimals: 0.4567 becomes 45.67 with
                // a percent sign after it.
                mTextViewDownload.setText(String.format("已下载%.2f%%", progress.fraction * 100));
                break;
            case Progress.WAITING:
                mTextViewDownload.setText("等待");
                break;
        }
    }

    /**********************************下载处理*****************************************/

    private void onClickDownload() {
        if (mGameDetail != null) {
            // The current label decides the action, so it must be one of the exact strings set by
            // updateProgress or updateUIDownload.
            String download_str = mTextViewDownload.getText().toString();
            // A running or waiting download is paused; the listener then moves the label to the
            // continue state.
            if (download_str.contains("已下载") || download_str.equals("等待")) {
                DownloadTask task = OkDownload.getInstance().getTask(gid);
                task.pause();
            } else if (download_str.equals("打开")) {
                try {
                    APPUtil.openOtherApp(this, mGameDetail.getC().getApkname());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Called on every click, but it acts only on the download, continue and install
            // labels, so it does nothing after a pause or an open.
            doNeedPermissionAction(download_str);
        }
    }

    /**
     * 在这里处理首先需要取得的权限：动作
     */
    private void doNeedPermissionAction(String download_str) {
        // The plain download label has no task yet, so a new download URL is requested.
        if (download_str.equals("下载")) {
            startDownload();
        } else if (download_str.equals("继续下载")) {
            DownloadTask task = OkDownload.getInstance().getTask(gid);
            // Resumes the stored task with a new listener tagged by gid, the same tag onDestroy
            // unregisters.
            task.register(new GameDownloadListener(gid)).start();
        } else if (download_str.equals("安装")) {
            boolean haveInstallPermission;
            // From Android 8.0, installing an APK needs the unknown-sources permission, so the
            // user is sent to its settings page when it is missing; older versions install at
            // once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                //先获取是否有安装未知来源应用的权限
                haveInstallPermission = this.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {//没有权限
                    Toast.makeText(context, "请授予盒子安装未知来源应用的权限", Toast.LENGTH_SHORT).show();
                    //跳转设置页让用户手动打开
                    Uri packageURI = Uri.parse("package:com.zalmelix.gamebox");
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 10086);
                } else {
                    DownloadTask task = OkDownload.getInstance().getTask(gid);
                    // Installs from the file path recorded in the task's progress.
                    APPUtil.installApk(this, new File(task.progress.filePath));
                }
            } else {
                DownloadTask task = OkDownload.getInstance().getTask(gid);
                APPUtil.installApk(this, new File(task.progress.filePath));
            }

        }
    }


    /**
     * Listener tagged with gid, so all of this page's listeners on the task can be removed by that
     * one tag.
     */
    private class GameDownloadListener extends DownloadListener {
        public GameDownloadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Each progress tick redraws the bar and label through the same path used on resume.
            updateProgress(progress);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The label is updated before the installer is launched, so the page already reads as
            // finished when the user comes back.
            updateProgress(progress);

            APPUtil.installApk(GameDetailActivity.this, new File(progress.filePath));
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

    private void startDownload() {
        if (mGameDetail == null) {
            return;
        }
        Toast.makeText(context, "正为主人准备专属安装包哦~稍后将自动下载~", Toast.LENGTH_LONG).show();
        // All three click targets are disabled while the URL request runs, so repeated taps cannot
        // start several requests; both callbacks turn them back on.
        mProgressDownload.setClickable(false);
        mTextViewDownload.setClickable(false);
        mLayoutDownload.setClickable(false);
        NetWork.getInstance().requestDownLoadUriNew("" + mGameDetail.getC().getId(), APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<NewDownloadBean>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                LogUtils.e("---------------DownLoadError-----------------");
                Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                mProgressDownload.setClickable(true);
                mTextViewDownload.setClickable(true);
                mLayoutDownload.setClickable(true);
            }

            @Override
            public void onResponse(NewDownloadBean response) {
                mProgressDownload.setClickable(true);
                mTextViewDownload.setClickable(true);
                mLayoutDownload.setClickable(true);
                if (response == null) {
                    return;
                }
                // A negative "a" code means the server refused, and its "b" message is shown
                // instead of downloading.
                if (Integer.parseInt(response.getA()) < 0) {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_LONG).show();
                    return;
                }
                String url = null;
                try {
                    url = response.getC();
                    // Only an address starting with "http" starts a download; any other value
                    // falls to the error toast.
                    if (response.getC() != null && url.startsWith("http")) {
                        if (url != null) {
                            // The ApkModel goes into the task as extra1 so updateProgress can
                            // later check whether its package is installed.
                            ApkModel apkInfo = new ApkModel();
                            apkInfo.id = "" + mGameDetail.getC().getId();
                            apkInfo.name = mGameDetail.getC().getGamename();
                            apkInfo.packagename = mGameDetail.getC().getApkname();
                            apkInfo.iconUrl = mGameDetail.getC().getPic1();
                            apkInfo.url = url;

                            GetRequest<File> request = OkGo.get(apkInfo.url);
                            // save() records the task in OkDownload under gid, so getTask(gid)
                            // finds it on later visits to this page.
                            OkDownload.request(gid, request)
                                    .priority(apkInfo.priority)
                                    .extra1(apkInfo)
                                    .save()
                                    .register(new GameDownloadListener(gid)).start();
                        }
                    } else {
                        Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the players after the activity has started to close, so no video keeps playing
        // past this page.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared video player whenever the page leaves the foreground.
        GSYVideoManager.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download goes on without this page, which no longer hears of it.
        if (gid != null && OkDownload.getInstance().getTask(gid) != null) {
            OkDownload.getInstance().getTask(gid).unRegister(gid);
        }
        GSYVideoManager.releaseAllVideos();
        // Releases the status bar setup made in onCreate.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Lets the comments fragment open the Q&A screen through this activity, which holds the game
     * record and id that the jump needs.
     */
    public interface CommentAnswer {
        void jump();
    }
}
