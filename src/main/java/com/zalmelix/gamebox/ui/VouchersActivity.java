/*
 * Shows a paged list of voucher records in a vertical RecyclerView, fetching one page per request
 * and appending it to a list the adapter reads directly. initRV wires the adapter and its
 * load-more listener, then fetches the first page. pageCode, Over and hasData are shared between
 * the listener and the network callback: the callback sets them from each reply, and the listener
 * reads them to end the list, fetch the next page or report failure.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.VouchersAdapter;
import com.zalmelix.gamebox.domain.VoucherResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class VouchersActivity extends BaseActivity {

    private RecyclerView rvVouchers;
    private VouchersAdapter adapter;
    /**
     * The adapter holds this same list, so pages appended here show after notifyDataSetChanged.
     */
    private List<VoucherResult.CBean.ListsBean> datas = new ArrayList<>();
    /**
     * Page number sent with the next request; starts at 1, is raised before each load-more fetch
     * and lowered again when that fetch fails.
     */
    private int pageCode = 1;
    /**
     * Once true, load-more only ends the list and sends no more requests.
     */
    private boolean Over = false;
    /**
     * False after a reply with an empty list, which makes load-more report failure instead of
     * fetching.
     */
    private boolean hasData = true;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        APPUtil.settoolbar(getWindow(), this);

        initTitle(R.id.navigation_title, R.id.iv_back, "代金券记录");

        empty = findViewById(R.id.empty);

        initRV();
    }

    private void initRV() {
        rvVouchers = findViewById(R.id.rv_vouchers);
        adapter = new VouchersAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVouchers.setLayoutManager(layoutManager);
        rvVouchers.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (Over) {
                    adapter.loadMoreEnd();
                } else if (hasData) {
                    pageCode++;
                    getData();
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreFail();
                }
            }
        }, rvVouchers);
        getData();
    }

    private void getData() {
        NetWork.getInstance().getVouchersResult(pageCode + "", new OkHttpClientManager.ResultCallback<VoucherResult>() {
            @Override
            public void onResponse(VoucherResult response) {
                // A failure carries no c: the load ends as failed and the page is asked for again.
                if (!response.getA().equals("1")) {
                    pageCode--;
                    adapter.loadMoreFail();
                    return;
                }
                // With now_page 3 and total_page 3, Over becomes true, so the next load-more shows
                // the list's end.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    Over = true;
                }
                if (response.getC().getLists().size() > 0) {
                    // The empty view is hidden once any page brings items; an empty first page
                    // leaves it as laid out.
                    empty.setVisibility(View.GONE);
                    hasData = true;
                } else {
                    hasData = false;
                }
                if (response.getA().equals("1")) {
                    datas.addAll(response.getC().getLists());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again when the user retries.
                pageCode--;
                adapter.loadMoreFail();
            }
        });
    }
}
