/*
 * Shows a two-column, paged list of exchangeable mall items together with the user's gold balance.
 * The list is loaded page by page through getData, which pull-to-refresh resets to page 1 and the
 * adapter's load-more callback advances. currentPage is the shared cursor, and it moves forward
 * only after a successful response. The gold balance is fetched separately by a CheckGold
 * background task on every onResume, so it refreshes whenever the screen comes back to the
 * foreground. Tapping an item opens MallDetailActivity with that item's gid and name.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.MallListAdapter;
import com.zalmelix.gamebox.domain.CheckPtbResult;
import com.zalmelix.gamebox.domain.MallExchangeResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import okhttp3.Request;

public class ExchangeActivity extends BaseActivity {

    /**
     * Next page to request; when it is 1, the response replaces the list instead of being appended
     * to it.
     */
    private int currentPage = 1;
    private MallListAdapter listAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvGold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage);
        initTitle("商品兑换");
        tvGold = findViewById(R.id.tv_gold);
        initRv();
        swipeRefreshLayout = findViewById(R.id.mall_exchage_srl);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Refresh resets the cursor so that the reply replaces the existing rows through
        // setNewData.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1; //重新获取数据
            getData();
        });
    }

    private void initRv() {
        RecyclerView recyclerView = findViewById(R.id.mall_exchage_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        listAdapter = new MallListAdapter(null);
        recyclerView.setAdapter(listAdapter);
        // The first page is requested here, before the load-more listener is attached, so the
        // initial load does not go through the load-more path.
        getData();
        findViewById(R.id.tv_record).setOnClickListener(v -> {
            Util.skipWithLogin(ExchangeActivity.this, ExchageRecordActivity.class);
        });
        listAdapter.setOnLoadMoreListener(() -> {
            getData();
        }, recyclerView);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, MallDetailActivity.class);
            intent.putExtra("id", listAdapter.getItem(position).getGid());
            intent.putExtra("name", listAdapter.getItem(position).getName());
            startActivity(intent);
        });
    }

    private void getData() {
        NetWork.getInstance().getMallListUrl(currentPage, new OkHttpClientManager.ResultCallback<MallExchangeResult>() {
            @Override
            public void onError(Request request, Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(MallExchangeResult response) {
                swipeRefreshLayout.setRefreshing(false);
                // A null body or a missing payload counts as a failed load, so the footer offers a
                // retry; the page cursor is left unchanged.
                if (response == null || response.getC() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                // On any status other than "1", only the server message is shown and the load-more
                // state is not updated.
                if (!"1".equals(response.getA())) {
                    Util.toast(context, response.getB());
                } else {
                    if (currentPage == 1) {
                        listAdapter.setNewData(response.getC().getLists());
                    } else {
                        if (response.getC().getLists() != null && response.getC().getLists().size() > 0)
                            listAdapter.addData(response.getC().getLists());
                    }
                    // The cursor advances after every successful page, even an empty one, so the
                    // next load-more asks for the following page.
                    currentPage++;
                    // Example: with total_page 3, the reply for now_page 3 ends paging, while
                    // now_page 2 leaves load-more enabled.
                    if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new CheckGold().execute();
    }

    class CheckGold extends AsyncTask<Void, Void, CheckPtbResult> {

        @Override
        protected CheckPtbResult doInBackground(Void... voids) {
            // Runs off the main thread; the result is handled in onPostExecute on the UI thread.
            return GetDataImpl.getInstance(context).getptbGold(MyApplication.username);
        }

        @Override
        protected void onPostExecute(CheckPtbResult checkPtbResult) {
            super.onPostExecute(checkPtbResult);
            if (checkPtbResult == null || checkPtbResult.getC() == null)
                return;
            // The previous text stays in place when the server returns no gold value.
            if (checkPtbResult.getC().getGold() != null)
                tvGold.setText(checkPtbResult.getC().getGold());
        }
    }
}
