/*
 * Shows the detail of one game whose id comes from the arguments bundle, and fills its views only
 * when a GameDetail is posted on the default EventBus. The fragment registers in onCreateView and
 * unregisters in onDestroy. Each event stores the detail. Only the first event after a view is
 * made runs initView, initData and changeGame, in that order, and isLoad blocks the rest. The
 * guess row is filled later by an asynchronous request keyed by gid. The text view and arrow icon
 * share one click handler that switches the introduction between three lines and its full length.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ChangeGameResult;
import com.zalmelix.gamebox.domain.GameDetail;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.ImageActivity;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a game's introduction text, screenshots, VIP table and up to four "guess you like" games.
 * The view is filled when a GameDetail event arrives, and from that detail again when the view is
 * made again.
 */
public class GameIntroduceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Game id read from the arguments in onCreate; changeGame sends it to ask for related games.
     */
    private String gid;
    /**
     * Starts as an empty GameDetail and is replaced by every event; initView and initData read
     * everything through getC() on it.
     */
    private GameDetail data = new GameDetail();
    private TextView tvIntroduce;
    private ImageView ivSwitchIntroduce;
    /**
     * True once the current view has been filled. An event that comes while it is true only stores
     * the detail.
     */
    private boolean isLoad = false;
    private RecyclerView rvPic;
    /**
     * Photo URLs shared by the picture adapter and its click handler, so a tap always sees the
     * list the adapter shows.
     */
    private List<String> imgData = new ArrayList<>();
    private LinearLayout llGuess;

    /**
     * Puts gid in the arguments bundle, which onCreate reads back; the fragment has no other
     * setup.
     */
    public static Fragment getInstance(String gid, boolean isiosGame) {
        GameIntroduceFragment gameIntroduceFragment = new GameIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        gameIntroduceFragment.setArguments(bundle);
        return gameIntroduceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gid = bundle.getString("gid");
        }
    }

    /**
     * Runs on whichever thread posts the event and touches views directly. initView comes first
     * because initData and changeGame use the views it finds.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventComments(GameDetail data) {
        this.data = data;
        if (!isLoad) {
            initView();
            initData();
            changeGame();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_game_introduce, container, false);
        // The view can be made again while the fragment stays registered, so registering is
        // skipped when it already is.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A view made again while the fragment lives is filled from the detail it already has.
        if (isLoad) {
            isLoad = false;
            onEventComments(data);
        }
        return fragment_view;
    }

    /**
     * 猜你喜欢
     */
    private void changeGame() {
        // Sends gid, phone type and agent id. onError is empty, so a failed request just leaves
        // the guess row blank.
        NetWork.getInstance().getGameDetailsChangeGame(gid, MyApplication.phoneType, APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<List<ChangeGameResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(List<ChangeGameResult> response) {
                if (response != null && isAdded()) {
                    // Caps the guess list at four entries; a list of 2 adds 2, a list of 9 adds 4.
                    // Null response, or one that comes after the screen is left, adds nothing.
                    int num = 4;
                    if (response.size() <= 4) {
                        num = response.size();
                    }
                    for (int i = 0; i < num; i++) {
                        addGuessGame(response.get(i), llGuess);
                    }
                }
            }
        });
    }

    /**
     * Inflates one guess tile, loads pic1 (the placeholder stays on a failed load), sets the name
     * and appends the tile to vg.
     */
    private void addGuessGame(ChangeGameResult response, ViewGroup vg) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_layout, null);
        ImageView imageView = view.findViewById(R.id.game_item_sdv);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);
        Glide.with(this).load(response.getPic1()).apply(requestOptions).into(imageView);
        TextView tvName = view.findViewById(R.id.tv_game_name);
        tvName.setText(response.getGamename());
        vg.addView(view);
        // The tile is inflated with no parent and so has no layout params until addView gives it
        // LinearLayout ones; reading them any earlier would return null.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Weight 1 on every tile splits the row equally, so two tiles take half the width each and
        // four take a quarter.
        params.weight = 1;
        view.setLayoutParams(params);
        // The tile opens the game by id and passes true as the H5 flag only when getH5 is exactly
        // "1".
        view.setOnClickListener(v -> Util.skipGame(context, response.getId(), "1".equals(response.getH5())));
    }

    private void initData() {
        // Set first so a repeated event cannot re-run this setup; imgData is emptied for a view
        // made again, so its photos are not listed twice.
        isLoad = true;
        imgData.clear();
        tvIntroduce.setText(data.getC().getExcerpt());
        // Line count is only valid after layout, so the check waits 500 ms. Text of 2 or more
        // lines shows the arrow, and text of 1 line hides it.
        tvIntroduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvIntroduce.getLineCount() >= 2) {
                    ivSwitchIntroduce.setVisibility(View.VISIBLE);
                } else {
                    ivSwitchIntroduce.setVisibility(View.GONE);
                }
            }
        }, 500);
        for (int i = 0; i < data.getC().getPhoto().size(); i++) {
            imgData.add(data.getC().getPhoto().get(i).getUrl());
        }
        GamePicAdapter gamePicAdapter = new GamePicAdapter(imgData);
        // A tap copies the URLs into an array and opens ImageActivity with "imgurl" and the tapped
        // position as "index".
        gamePicAdapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(context, ImageActivity.class);
            String[] strings = new String[imgData.size()];
            for (int i = 0; i < imgData.size(); i++) {
                strings[i] = imgData.get(i);
            }
            intent.putExtra("imgurl", strings);
            intent.putExtra("index", position);
            startActivity(intent);
        });
        rvPic.setAdapter(gamePicAdapter);
    }

    private void initView() {
        rvPic = fragment_view.findViewById(R.id.rv_pic);
        rvPic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tvIntroduce = fragment_view.findViewById(R.id.tv_introduce);
        tvIntroduce.setOnClickListener(this);
        ivSwitchIntroduce = fragment_view.findViewById(R.id.iv_switch_introduce);
        ivSwitchIntroduce.setOnClickListener(this);
        RecyclerView rvVip = fragment_view.findViewById(R.id.rv_vip);
        rvVip.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Adds a header row ("Vip等级", "充值金额") at the top of a non-empty VIP list; an empty list
        // stays empty so the empty view appears instead of a lone header. The header is added to
        // the GameDetail's own list, once: a view made again finds it there.
        if (data.getC().getVip().size() != 0 && !"Vip等级".equals(data.getC().getVip().get(0).getViplevel())) {
            data.getC().getVip().add(0, new GameDetail.CBean.VipBean("Vip等级", "充值金额"));
        }
        VipAdapter vipAdapter = new VipAdapter(data.getC().getVip());
        rvVip.setAdapter(vipAdapter);
        // setEmptyView with a layout id inflates into the adapter's bound RecyclerView, so binding
        // comes first.
        vipAdapter.bindToRecyclerView(rvVip);
        vipAdapter.setEmptyView(R.layout.layout_empty);
        llGuess = fragment_view.findViewById(R.id.ll_guess);
    }

    @Override
    public void onClick(View v) {
        // A count of 3 means the text is cut at three lines, so it opens to 100 lines with the
        // arrow at 90. Any other count folds it back to 3 lines with the arrow at 270. For
        // example, a 7-line text opens on the first tap and folds on the second.
        switch (v.getId()) {
            case R.id.tv_introduce:
            case R.id.iv_switch_introduce:
                if (tvIntroduce.getLineCount() == 3) {
                    ivSwitchIntroduce.setRotation(90);
                    tvIntroduce.setMaxLines(100);
                } else {
                    ivSwitchIntroduce.setRotation(270);
                    tvIntroduce.setMaxLines(3);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows one VIP row per bean as level and charge condition. The header row from initView uses
     * the same layout.
     */
    private class VipAdapter extends BaseQuickAdapter<GameDetail.CBean.VipBean, BaseViewHolder> {

        VipAdapter(List<GameDetail.CBean.VipBean> data) {
            super(R.layout.vip_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameDetail.CBean.VipBean item) {
            helper.setText(R.id.vip_name, item.getViplevel());
            helper.setText(R.id.need_charge, item.getCondition());
        }
    }

    /**
     * Shows each screenshot URL with 10-pixel rounded corners and a default picture while loading
     * or on failure.
     */
    private class GamePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        GamePicAdapter(List<String> data) {
            super(R.layout.jianjieimgitem_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.wancms_default_pic)
                    .error(R.mipmap.wancms_default_pic).transform(new RoundedCorners(10));
            Glide.with(mContext).load(item).apply(options).into((ImageView) helper.getView(R.id.sdv_jianjie));

        }
    }
}
