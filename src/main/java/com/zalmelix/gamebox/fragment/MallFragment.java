/*
 * Lists mall items in a two-column grid, one server page at a time. getData runs once when the
 * view is made and again each time the adapter asks to load more. Page 1 replaces the list and
 * later pages are appended. A tap opens MallDetailActivity with the item's gid and name. The task
 * link goes through a login check before opening TaskActivity.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.MallListAdapter;
import com.zalmelix.gamebox.domain.MallExchangeResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.MallDetailActivity;
import com.zalmelix.gamebox.ui.TaskActivity;
import com.zalmelix.gamebox.util.Util;

import okhttp3.Request;

public class MallFragment extends BaseFragment {
    private MallListAdapter listAdapter;
    /**
     * Next page to ask for. It rises only after a successful answer, so a failed page is asked for
     * again on retry.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_mall, container, false);
        initView();
        getData();
        return fragment_view;
    }

    private void initView() {
        fragment_view.findViewById(R.id.tv_task).setOnClickListener(view -> Util.skipWithLogin(context, TaskActivity.class));
        initRv();
    }

    private void initRv() {
        RecyclerView rv = fragment_view.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Starts with no data, so the empty layout shows until the first page arrives.
        listAdapter = new MallListAdapter(null);
        rv.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), MallDetailActivity.class);
            intent.putExtra("id", listAdapter.getItem(position).getGid());
            intent.putExtra("name", listAdapter.getItem(position).getName());
            startActivity(intent);
        });
        // Load-more calls getData, which asks for whatever currentPage holds at that moment.
        listAdapter.setOnLoadMoreListener(this::getData, rv);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData() {
        NetWork.getInstance().getMallListUrl(currentPage, new OkHttpClientManager.ResultCallback<MallExchangeResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error ends the load as failed and leaves currentPage unchanged.
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(MallExchangeResult response) {
                if (response != null && response.getC() != null) {
                    if ("1".equals(response.getA())) {
                        // The first page replaces the list even when it is empty. Later pages are
                        // appended only when they hold items.
                        if (currentPage == 1) {
                            listAdapter.setNewData(response.getC().getLists());
                        } else {
                            if (response.getC().getLists() != null && response.getC().getLists().size() > 0) {
                                listAdapter.addData(response.getC().getLists());
                            }
                        }
                        currentPage++;
                        // Load-more stops once now_page reaches total_page. For example, page 3 of
                        // 3 ends it, while page 2 of 3 lets the next scroll ask for page 3.
                        if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                            listAdapter.loadMoreEnd();
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                    } else {
                        // An a value other than "1" shows the message in b and ends the load as
                        // failed, so the user can retry the page.
                        Util.toast(context, response.getB());
                        listAdapter.loadMoreFail();
                    }
                } else {
                    // A null body or null c also ends the load as failed without changing the
                    // page.
                    listAdapter.loadMoreFail();
                }
            }
        });
    }
}
