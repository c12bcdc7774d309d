/*
 * Shows a paged ranking of games, splitting the first page so that its top three entries fill a
 * header and everything after them fills a scrolling list. A request goes out with the field
 * pagecode, which always holds the next page to ask for. The network callback either places
 * entries in the header (page 1) or appends them to the shared list datas, then tells the adapter
 * whether more pages remain. Pull-to-refresh and onResume both clear the data, reset pagecode to 1
 * and request page 1 again. Clicks on a header slot or a list row open the matching game by id.
 */
package com.zalmelix.gamebox.fragment;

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
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RankListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GameAdapter adapter;
    /**
     * Next page to request; callers pass pagecode++ so the current value is sent and the following
     * page is already stored for the next load-more.
     */
    private int pagecode = 1;
    /**
     * Backing list of the adapter, holding entries ranked fourth and lower from page 1 plus every
     * entry of later pages; mutating it changes what the list shows once the adapter is notified.
     */
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();
    private EasyRefreshLayout refreshLayout;
    private LinearLayout first, second, thrid;
    private TextView firstGame, secGame, thriGame, firstType, secType, thriType;
    private ImageView firstIcon, secIcon, thriIcon;
    /**
     * Every entry of the last page-1 response; the header click handler reads indexes 0 to 2 from
     * it.
     */
    private List<AllGameResult.ListsBean> topDatas = new ArrayList<>();

    /**
     * Builds the fragment for one edition and package type; edition must be non-null because
     * equals is called on it, and only "3" turns on isH5, which is passed when a list row is
     * opened.
     */
    public static RankListFragment getIntance(String edition, String pktype) {
        RankListFragment fragment = new RankListFragment();
        if (edition.equals("3")) {
            fragment.isH5 = true;
        } else {
            fragment.isH5 = false;
        }
        fragment.setEdition(edition, pktype);
        return fragment;
    }

    private String edition = "0";
    private String pktype = "";
    private boolean isH5 = false;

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
        recyclerView.setItemAnimator(null);
        // Inflated against the list's parent only to obtain matching layout params; attachToRoot
        // is false because the view is handed to the adapter as its header below.
        View headerView = getLayoutInflater().inflate(R.layout.rank_top_view, (ViewGroup) recyclerView.getParent(), false);
        firstGame = headerView.findViewById(R.id.first_game_name);
        secGame = headerView.findViewById(R.id.second_game_name);
        thriGame = headerView.findViewById(R.id.third_game_name);
        firstIcon = headerView.findViewById(R.id.first_game_icon);
        secIcon = headerView.findViewById(R.id.sencond_game_icon);
        thriIcon = headerView.findViewById(R.id.third_game_icon);
        first = headerView.findViewById(R.id.first_parent);
        second = headerView.findViewById(R.id.sencond_parent);
        thrid = headerView.findViewById(R.id.third_parent);
        firstType = headerView.findViewById(R.id.first_game_info);
        secType = headerView.findViewById(R.id.second_game_info);
        thriType = headerView.findViewById(R.id.third_game_info);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        thrid.setOnClickListener(this);
        refreshLayout = fragment_view.findViewById(R.id.ranklist_refesh_layout);
        // The refresh layout's own load-more is switched off; paging is driven by the adapter's
        // load-more listener instead.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameAdapter(R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Util.skipGame(context, datas.get(position).getId(), isH5);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the stored page, then stores the one after it; the error branches below
                // put the failed number back so it is retried.
                getRankData(pagecode++);
            }
        }, recyclerView);

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Refresh restarts paging: pagecode goes back to 1, the adapter is pointed at
                // datas and that same list is emptied so the old rows disappear.
                pagecode = 1;
                adapter.setNewData(datas);
                datas.clear();
                // After a one-second delay page 1 is requested and the pull indicator is closed
                // right away, before the response has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sends page 1 and leaves pagecode at 2.
                        getRankData(pagecode++);
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * The argument is the page sent to the server; inside the callbacks it is also the value
     * restored into the field when the request fails.
     */
    public void getRankData(int pagecode) {
        NetWork.getInstance().requestRankGameUrl(edition, pktype, MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked again on the next load-more.
                RankListFragment.this.pagecode = pagecode;
                refreshLayout.loadMoreComplete();
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameResult response) {

                // A response without a list is handled like a network error: the page is rolled
                // back and the adapter shows its load-more failure state.
                if (response.getLists() == null) {
                    RankListFragment.this.pagecode = pagecode;
                    refreshLayout.loadMoreComplete();
                    adapter.loadMoreFail();
                    return;
                }
                // Page 1 feeds the header: all of it goes into topDatas, and the switch fills as
                // many of the three slots as there are entries, so 2 entries fill first and second
                // and leave third unchanged.
                if (pagecode == 1) {
                    topDatas.clear();
                    topDatas.addAll(response.getLists());
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png).circleCrop();
                    switch (response.getLists().size()) {
                        case 0:
                            break;
                        case 1:
                            firstGame.setText(response.getLists().get(0).getGamename());
                            firstType.setText(response.getLists().get(0).getTypeword());
                            try {
                                Glide.with(context).load(response.getLists().get(0).getPic1()).apply(options).into(firstIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            firstGame.setText(response.getLists().get(0).getGamename());
                            firstType.setText(response.getLists().get(0).getTypeword());
                            try {
                                Glide.with(context).load(response.getLists().get(0).getPic1()).apply(options).into(firstIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            secGame.setText(response.getLists().get(1).getGamename());
                            secType.setText(response.getLists().get(1).getTypeword());
                            try {
                                Glide.with(context).load(response.getLists().get(1).getPic1()).apply(options).into(secIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Three or more entries fill all three slots; any Glide failure is caught
                        // per image so the remaining slots are still filled.
                        default:
                            firstGame.setText(response.getLists().get(0).getGamename());
                            firstType.setText(response.getLists().get(0).getTypeword());
                            try {
                                Glide.with(context).load(response.getLists().get(0).getPic1()).apply(options).into(firstIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            secGame.setText(response.getLists().get(1).getGamename());
                            secType.setText(response.getLists().get(1).getTypeword());
                            try {
                                Glide.with(context).load(response.getLists().get(1).getPic1()).apply(options).into(secIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            thriGame.setText(response.getLists().get(2).getGamename());
                            thriType.setText(response.getLists().get(2).getTypeword());
                            try {
                                Glide.with(context).load(response.getLists().get(2).getPic1()).apply(options).into(thriIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    // Only entries after the third reach the list; a page-1 response of 10 entries
                    // puts 3 in the header and 7 in datas.
                    for (int x = 3; x < response.getLists().size(); x++) {
                        datas.add(response.getLists().get(x));
                    }
                } else {
                    // Later pages are appended whole, after the rows already shown.
                    datas.addAll(response.getLists());
                }
                adapter.notifyDataSetChanged();
                // Paging stops once the server's current page reaches its total; for example now 3
                // of total 3 calls loadMoreEnd, while now 2 of 3 allows another load-more.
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
    public void onClick(View v) {
        // Each header slot opens a game only when topDatas has an entry at that index, so a page-1
        // response of 1 entry leaves the second and third slots without action.
        switch (v.getId()) {
            case R.id.first_parent:
                if (topDatas.size() > 0) {
                    Util.skipGame(context, topDatas.get(0).getId(), false);
                }
                break;
            case R.id.sencond_parent:
                if (topDatas.size() > 1) {
                    Util.skipGame(context, topDatas.get(1).getId(), false);
                }
                break;
            case R.id.third_parent:
                if (topDatas.size() > 2) {
                    Util.skipGame(context, topDatas.get(2).getId(), false);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        datas.clear();
        topDatas.clear();
        adapter.notifyDataSetChanged();
        pagecode = 1;
        getRankData(pagecode++);
    }
}
