/*
 * Shows a paged game ranking list: the first three entries of page 1 fill a fixed top-three
 * header, and the rest go into a RecyclerView below it. getRankData sends a request through
 * NetWork, and its callback writes into the shared datas and topDatas lists, then refreshes the
 * adapter and its load-more state. pagecode counts the next page to fetch. onResume,
 * pull-to-refresh and adapter load-more all read and advance it, and a failed response rolls it
 * back so the same page is asked for again. Tapping a header slot or a list row opens that game
 * through Util.skipGame.
 */
package com.zalmelix.gamebox.ui.h5;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.GameAdapter;
import com.zalmelix.gamebox.domain.AllGameResult;
import com.zalmelix.gamebox.fragment.BaseFragment;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class H5RankListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    private GameAdapter adapter;

    /**
     * Next page number to request. Callers pass its current value and then increment it, so after
     * page 1 is requested it holds 2.
     */
    private int pagecode = 1;

    private EasyRefreshLayout refreshLayout;

    /**
     * Rows shown under the header: page 1 adds its items from index 3 on, and later pages add
     * their whole list. It is the list handed to the adapter, and it is changed in place before
     * each notifyDataSetChanged.
     */
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();

    /**
     * The full page-1 list. Only its first three entries are read, by onClick for the header
     * slots.
     */
    private List<AllGameResult.ListsBean> topDatas = new ArrayList<>();

    private TextView firstGame;
    private TextView secGame;
    private TextView thriGame;

    private TextView firstType;
    private TextView secType;
    private TextView thriType;

    private ImageView firstIcon;
    private ImageView secIcon;
    private ImageView thriIcon;

    private LinearLayout first;
    private LinearLayout second;
    private LinearLayout thrid;

    /**
     * Only compared with "3", to pick the flag passed to Util.skipGame.
     */
    private String edition = "0";

    /**
     * Sent unchanged as the pktype field of every rank request.
     */
    private String pktype = "";

    /**
     * Builds a fragment and stores both values on it through setEdition before it is shown.
     */
    public static H5RankListFragment getIntance(String edition, String pktype) {
        H5RankListFragment rankListFragment = new H5RankListFragment();
        rankListFragment.setEdition(edition, pktype);
        return rankListFragment;
    }


    public void setEdition(String edition, String pktype) {
        this.edition = edition;
        this.pktype = pktype;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.champion_view, container, false);
        initView();
        return fragment_view;
    }

    private void initData() {
        getRankData(pagecode);
    }

    private void initView() {
        recyclerView = fragment_view.findViewById(R.id.ranklist_rv);
        recyclerView.setHasFixedSize(true);
        //取消默认动画
        recyclerView.setItemAnimator(null);


        // The header is inflated with the RecyclerView's parent so its layout params resolve, but
        // it is not attached; addHeaderView later places it as the list's first row.
        View headView = getLayoutInflater().inflate(R.layout.h5_rank_top_view, (ViewGroup) recyclerView.getParent(), false);

        firstGame = headView.findViewById(R.id.first_game_name);
        secGame = headView.findViewById(R.id.second_game_name);
        thriGame = headView.findViewById(R.id.third_game_name);

        firstIcon = headView.findViewById(R.id.first_game_icon);
        secIcon = headView.findViewById(R.id.sencond_game_icon);
        thriIcon = headView.findViewById(R.id.third_game_icon);

        first = headView.findViewById(R.id.first_parent);
        second = headView.findViewById(R.id.sencond_parent);
        thrid = headView.findViewById(R.id.third_parent);

        firstType = headView.findViewById(R.id.first_game_info);
        secType = headView.findViewById(R.id.second_game_info);
        thriType = headView.findViewById(R.id.third_game_info);

        first.setOnClickListener(this);
        second.setOnClickListener(this);
        thrid.setOnClickListener(this);

        refreshLayout = fragment_view.findViewById(R.id.ranklist_refesh_layout);
        // The refresh layout only handles pull-to-refresh; paging is driven by the adapter's
        // load-more listener.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GameAdapter(R.layout.game_item, datas,true);

        recyclerView.setAdapter(adapter);

        adapter.addHeaderView(headView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the tapped row's game; the flag is true only when edition is "3".
                Util.skipGame(context, datas.get(position).getId(), edition.equals("3"));

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Requests the current page and then advances the counter; for example, page 2 is
                // asked for and pagecode becomes 3.
                getRankData(pagecode++);

            }
        }, recyclerView);

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {

                // The reset and clear run before the delayed request, so the page-1 response
                // rebuilds the header and list from empty.
                pagecode = 1;

                adapter.setNewData(datas);

                //刷新时清空列表数据
                datas.clear();
                adapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // After the one-second delay, page 1 is requested and pagecode moves to 2.
                        // refreshComplete is then called at once, without waiting for the
                        // response.
                        getRankData(pagecode++);

                        refreshLayout.refreshComplete();
                    }
                }, 1000);

            }
        });

    }

    /**
     * Fetches one rank page. The parameter shadows the field, so the callbacks use it to restore
     * the field on failure.
     */
    public void getRankData(final int pagecode) {

        NetWork.getInstance().requestRankGameUrl(pktype, MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Restores the counter to the page that failed, so the next load-more retries that
                // page instead of skipping it.
                H5RankListFragment.this.pagecode = pagecode;
                refreshLayout.loadMoreComplete();
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameResult response) {

                // A missing list is handled like a network error: the counter is rolled back and
                // load-more is marked failed.
                if (response.getLists() == null) {
                    H5RankListFragment.this.pagecode = pagecode;
                    refreshLayout.loadMoreComplete();
                    adapter.loadMoreFail();
                    return;
                }

                if (pagecode == 1) {

                    topDatas.clear();
                    topDatas.addAll(response.getLists());

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.no_png)
                            .error(R.mipmap.no_png)
                            .circleCrop();

                    // Cases fall through with no breaks, so each filled slot also fills every
                    // lower one. With 2 items it starts at case 2 and fills second and first; with
                    // 5 it enters default and fills all three. Slots above the list size keep
                    // their earlier text and image. Each Glide call is wrapped, so an exception
                    // while loading one icon does not stop the others from being filled.
                    switch (response.getLists().size()) {

                        default:
                        case 3:
                            thriGame.setText(response.getLists().get(2).getGamename());
                            thriType.setText(response.getLists().get(2).getTypeword());

                            try {
                                Glide.with(context)
                                        .load(response.getLists().get(2).getPic1())
                                        .apply(options)
                                        .into(thriIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        case 2:
                            secGame.setText(response.getLists().get(1).getGamename());
                            secType.setText(response.getLists().get(1).getTypeword());

                            try {
                                Glide.with(context)
                                        .load(response.getLists().get(1).getPic1())
                                        .apply(options)
                                        .into(secIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        case 1:
                            firstGame.setText(response.getLists().get(0).getGamename());
                            firstType.setText(response.getLists().get(0).getTypeword());

                            try {
                                Glide.with(context)
                                        .load(response.getLists().get(0).getPic1())
                                        .apply(options)
                                        .into(firstIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        case 0:
                            break;

                    }
                    // Items from index 3 on become list rows, since the first three already sit in
                    // the header; for example, 10 items give 7 rows.
                    for (int i = 3; i < response.getLists().size(); i++) {
                        datas.add(response.getLists().get(i));
                    }


                } else {
                    datas.addAll(response.getLists());
                }

                adapter.notifyDataSetChanged();

                // Once the server's current page reaches its total, load-more is ended and no
                // further page is requested; otherwise the adapter may request the next one.
                if (response.getNow_page() >= response.getTotal_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }

                if (refreshLayout != null) {
                    refreshLayout.loadMoreComplete();
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each header slot opens its game only when page 1 had that many entries, so tapping an
        // unfilled slot does nothing.
        switch (view.getId()) {
            case R.id.first_parent:
                if (topDatas.size() > 0) {
                    Util.skipGame(context, topDatas.get(0).getId(), edition.equals("3"));
                }

                break;
            case R.id.sencond_parent:
                if (topDatas.size() > 1) {
                    Util.skipGame(context, topDatas.get(1).getId(), edition.equals("3"));

                }
                break;

            case R.id.third_parent:
                if (topDatas.size() > 2) {

                    Util.skipGame(context, topDatas.get(2).getId(), edition.equals("3"));
                }
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen drops both lists and reloads from page 1, leaving pagecode at
        // 2.
        datas.clear();
        topDatas.clear();
        adapter.notifyDataSetChanged();
        pagecode = 1;
        getRankData(pagecode++);
    }
}
