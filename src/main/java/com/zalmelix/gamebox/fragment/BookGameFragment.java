/*
 * Shows a paged list of bookable games. initData requests page 1, pull-to-refresh resets to page
 * 1, and scrolling to the end requests the next page; all three go through getData and the shared
 * page counter. A response for page 1 replaces the rows, and later pages are appended. Tapping a
 * row opens the game's detail screen with its id and booking value.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.BookGameAdapter;
import com.zalmelix.gamebox.domain.BookGameListResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.GameDetailActivity;
import com.zalmelix.gamebox.ui.BaseActivity;

import okhttp3.Request;

public class BookGameFragment extends BaseLazyLoadFragment<BaseActivity> {

    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private BookGameAdapter gameAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(() -> {
            // Resetting page before getData makes the response replace the list instead of
            // appending to it.
            page = 1;
            getData();
        });

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The adapter starts with no rows, so the empty layout shows until data arrives.
        gameAdapter = new BookGameAdapter(null);
        rv.setAdapter(gameAdapter);
        gameAdapter.setOnLoadMoreListener(() -> getData(), rv);
        gameAdapter.setEmptyView(R.layout.layout_empty);

        gameAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getAttachActivity(), GameDetailActivity.class);
            intent.putExtra("gid", gameAdapter.getItem(position).getId());
            intent.putExtra("book", gameAdapter.getItem(position).getBooking());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        NetWork.getInstance().getBookGameList(page, new OkHttpClientManager.ResultCallback<BookGameListResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Refresh and load-more share this call, so a failure clears both indicators.
                gameAdapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(BookGameListResult response) {
                refreshLayout.setRefreshing(false);
                if (response != null && response.getLists() != null) {
                    if (page == 1) {
                        gameAdapter.setNewData(response.getLists());
                    } else {
                        if (response.getLists().size() > 0) {
                            gameAdapter.addData(response.getLists());
                        }
                    }

                    // page advances only after a usable response. After page 2 loads it holds 3,
                    // while a failed request leaves it unchanged so the retry asks for the same
                    // page.
                    page++;
                    // A current page at or past the total, for example 5 of 5, closes load-more.
                    // Otherwise load-more is reopened for the next scroll.
                    if (response.getNow_page() >= response.getTotal_page()) {
                        gameAdapter.loadMoreEnd();
                    } else {
                        gameAdapter.loadMoreComplete();
                    }
                } else {
                    gameAdapter.loadMoreFail();
                }
            }
        });

    }
}
