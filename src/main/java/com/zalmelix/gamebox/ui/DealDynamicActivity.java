/*
 * Lists recent sold trades page by page, with pull-to-refresh and load-more, and opens a tapped
 * trade in DealDetailActivity. The request passes DealFragment's TIME_NEGATIVE and TYPE_SELLOUT
 * and the page as a string. Page 1 replaces the rows and later pages are appended.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealAdapter;
import com.zalmelix.gamebox.domain.DealBean;
import com.zalmelix.gamebox.fragment.DealFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;

import okhttp3.Request;

/**
 * 交易动态: the latest completed trades, newest first.
 */
public class DealDynamicActivity extends BaseActivity {

    private SwipeRefreshLayout refresh;
    private DealAdapter adapter;
    /**
     * Next page to ask for. It is reset to 1 on refresh and advanced only after a usable response.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_list);
        initTitle("交易动态");
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DealAdapter(R.layout.item_deal, null);
        rv.setAdapter(adapter);
        // Status 20 keeps the buy button hidden on the detail screen.
        adapter.setOnItemClickListener((a, view, position) ->
                DealDetailActivity.startSelf(this, adapter.getItem(position).getId(), 20));
        adapter.setOnLoadMoreListener(this::getData, rv);
        adapter.setEmptyView(R.layout.layout_empty);
        getData();
    }

    private void getData() {
        // The page number goes out as a string, so the second load sends "2".
        NetWork.getInstance().requestDealList("", MyApplication.id, DealFragment.TIME_NEGATIVE, DealFragment.TYPE_SELLOUT,
                String.valueOf(page), new OkHttpClientManager.ResultCallback<DealBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        refresh.setRefreshing(false);
                        // The page stays the same on error, so load-more retries it.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(DealBean response) {
                        refresh.setRefreshing(false);
                        if (response == null || response.getC() == null) {
                            adapter.loadMoreFail();
                            return;
                        }
                        // Page 1 replaces the list so that a refresh drops stale rows. Later pages
                        // are appended.
                        if (page == 1) {
                            adapter.setNewData(response.getC().getLists());
                        } else {
                            adapter.addData(response.getC().getLists());
                        }
                        page++;
                        // now_page at or past total_page ends load-more. With total_page 1, the
                        // first response already ends it.
                        if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }
}
