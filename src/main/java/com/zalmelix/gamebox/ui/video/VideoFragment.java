/*
 * Shows a vertically paged feed of game videos, playing one at a time with scrolling danmaku
 * comments. Pages of entries are fetched from the network and appended to a list that the adapter
 * renders. The pager layout manager reports which page is shown or released, and playback is
 * started or torn down to match. The player and danmaku fields hold the views of the page last
 * handled, so lifecycle and visibility callbacks pause or resume only that page.
 */
package com.zalmelix.gamebox.ui.video;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.fragment.BaseLazyLoadFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Request;

/**
 * Package: com.zalmelix.gamebox.ui.video
 * FileName: VideoFragment
 */
public class VideoFragment extends BaseLazyLoadFragment implements View.OnClickListener {

    private RecyclerView rv;
    private VideoAdapter adapter;
    /**
     * The adapter renders this same list. Network results are appended to it and never cleared, so
     * an item's position indexes straight into it.
     */
    private List<VideoResult.CBean.ListsBean> data = new ArrayList<>();
    private MyGSYVideoPlayer player;
    private DanmakuView mDanmakuView;
    private boolean isShowDanmu = true;
    private ImageView ivDanmu;
    /**
     * Next page number to request. It starts at 1 and is post-incremented on each request, so the
     * first load asks for page 1 and the first load-more asks for page 2.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView() {
        ivDanmu = (ImageView) findViewById(R.id.iv_danmu);
        ivDanmu.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new VideoAdapter(data);
        rv.setAdapter(adapter);
        // The position passed in is the tapped row's index into data. It picks the entry whose
        // game id, name, description, share page or picture the chosen action uses.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_comment:
                    new VideoCommentDialog(getAttachActivity(), data.get(position).getGameid()).show();
                    break;
                case R.id.iv_game:
                case R.id.tv_download:
                case R.id.tv_game:
                    Util.skipGame(getAttachActivity(), data.get(position).getGameid(), false);
                    break;
                case R.id.tv_share:
                    new ShareDialog(getAttachActivity()).setTitle(data.get(position).getGamename())
                            .setDescribe(data.get(position).getDescription())
                            .setUrl(data.get(position).getShare_page())
                            .setImgUrl(data.get(position).getVideo_pic())
                            .show();
                    break;
            }
        });
        adapter.setOnLoadMoreListener(() -> getVideoList(page++), rv);
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(getAttachActivity(), OrientationHelper.VERTICAL);
        rv.setLayoutManager(pagerLayoutManager);
        // Only one page plays at a time. The first laid-out page and each newly selected page
        // start playback, and a page scrolled away is released.
        pagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete(View view) {
                playVideo(0, view);
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                releaseVideo(view);
            }

            @Override
            public void onPageSelected(int position, boolean bottom, View view) {
                playVideo(position, view);
            }
        });
    }

    @Override
    protected void initData() {
        getVideoList(page++);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_danmu:
                changeDanmu();
                break;
        }
    }

    /**
     * Does nothing until some page has been played, because only playVideo assigns mDanmakuView.
     * Otherwise it flips the flag, the icon and the visibility together.
     */
    private void changeDanmu() {
        if (mDanmakuView != null) {
            if (isShowDanmu) {
                isShowDanmu = false;
                ivDanmu.setImageResource(R.mipmap.ic_danmu_close);
                mDanmakuView.hide();
            } else {
                isShowDanmu = true;
                ivDanmu.setImageResource(R.mipmap.ic_danmu_open);
                mDanmakuView.show();
            }
        }
    }

    /**
     * Binds to the player and danmaku views inside the given page view, then starts the entry's
     * URL with the title, back and fullscreen controls hidden and touch gestures off. The entry's
     * comments are fed in as danmaku.
     */
    private void playVideo(int position, View view) {
        mDanmakuView = view.findViewById(R.id.danmu);
        player = view.findViewById(R.id.video_player);
        player.setDanmakuContext(adapter.getDanmakuContext());
        player.setmDanmakuView(mDanmakuView);
        player.setUp(data.get(position).getUrl(), false, "");
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.getFullscreenButton().setVisibility(View.GONE);
        player.setIsTouchWiget(false);
        player.startPlayLogic();
        player.setDanmus(data.get(position).getComments());
        // Reapplies the current toggle so a newly shown page keeps the choice made on an earlier
        // one.
        if (isShowDanmu) {
            mDanmakuView.show();
        } else {
            mDanmakuView.hide();
        }
        // The captured position decides auto-advance. With 10 entries, finishing position 8
        // scrolls to 9, while finishing 9 does nothing.
        player.setFinishListener(() -> {
            if (position < data.size() - 1) {
                rv.smoothScrollToPosition(position + 1);
            }
        });
    }

    /**
     * Reassigns player to the released page's player. It clears danmaku from mDanmakuView, which
     * still refers to the page last played.
     */
    private void releaseVideo(View view) {
        player = view.findViewById(R.id.video_player);
        if (player != null) {
            player.release();
        }
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the fragment is not visible to the user, so a hidden page is not
        // resumed.
        if (!getUserVisibleHint()) {
            return;
        }
        // Resumes the danmaku only if it is prepared and actually paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        if (player != null) {
            player.onVideoResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        if (player != null) {
            player.onVideoPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors onResume and onPause when the fragment becomes shown or hidden to the user.
        if (isVisibleToUser) {
            if (player != null) {
                player.onVideoResume();
            }
            if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        } else {
            if (player != null) {
                player.onVideoPause();
            }
            if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                mDanmakuView.pause();
            }
        }
    }

    /**
     * 获取视频列表
     */
    private void getVideoList(final int page) {
        // Requests the given page. A network error, or a response missing its list, marks the
        // load-more as failed.
        NetWork.getInstance().getVideoList(page, new OkHttpClientManager.ResultCallback<VideoResult>() {
            @Override
            public void onError(Request request, Exception e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(VideoResult response) {
                if (response == null || response.getC() == null || response.getC().getLists() == null) {
                    adapter.loadMoreFail();
                    return;
                }
                data.addAll(response.getC().getLists());
                adapter.notifyDataSetChanged();
                // Compares the reported current page with the total. For example, 3 of 3 ends
                // load-more so no further requests fire, while 2 of 3 completes it and allows the
                // next page.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }
}
