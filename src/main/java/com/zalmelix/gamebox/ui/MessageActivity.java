/*
 * Shows the user's messages page by page, counts the unread ones and posts that state to the
 * EventBus as a sticky MessageReadBean. getData appends each page to `data`, the list the adapter
 * was built on, and counts rows with status "0" as unread. It then posts true when none are unread
 * and false otherwise. Pull-to-refresh empties the list and the count and starts again from page
 * 1. Tapping a row opens its url, reports it read to the server and lowers the count.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.MessageReadBean;
import com.zalmelix.gamebox.domain.MessageResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity {

    private RecyclerView rv;
    private List<MessageResult.CBean> data = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Page to request next. Callers pass page++, so it stays one past the page in flight: onCreate
     * asks for page 1 and leaves 2 here.
     */
    private int page=1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Summed over all loaded pages, so it only reaches zero once every loaded unread row has been
     * opened.
     */
    private int unReadNumber=0;//未读消息数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitle("消息中心");
        initRV();
        getData(page++);
    }


    private void initRV() {
        refreshLayout = findViewById(R.id.refresh);
        // Shows the spinner for the first request made in onCreate; both getData callbacks turn it
        // off.
        refreshLayout.setRefreshing(true);
        // 下拉刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重置标志位
                data.clear();
                // The adapter shares the cleared list, so it is notified at once. The page and the
                // count are reset before the request so that the new first page is counted from
                // zero.
                adapter.notifyDataSetChanged();
                page=1;
                unReadNumber=0;
                getData(page++);
            }
        });
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(data);
        rv.setAdapter(adapter);

        //点击进入详情
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Every tap reports the message read to the server. Only a row still at status "0" is
            // switched to read locally and lowers the count, and a sticky true is posted when the
            // count reaches zero.
            Util.openWeb(context,data.get(position).getTitle(),data.get(position).getUrl());
            setNewsRead(data.get(position).getId());
            if(data.get(position).getStatus().equals("0")){//更换已读操作
                data.get(position).setStatus("1");
                adapter.notifyItemChanged(position);
                unReadNumber--;
                if(unReadNumber==0){
                    EventBus.getDefault().postSticky(new MessageReadBean(true));
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the same post-increment as onCreate: with pages 1 and 2 loaded, this
                // requests page 3 and leaves 4.
                getData(page++);
            }
        }, rv);

        adapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData(int page) {
        NetWork.getInstance().getNewsList(page, new OkHttpClientManager.ResultCallback<MessageResult>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                // The failed page is asked for again when the user retries.
                MessageActivity.this.page = page;
                adapter.loadMoreFail();
                e.printStackTrace();
            }

            @Override
            public void onResponse(MessageResult response) {
                refreshLayout.setRefreshing(false);
                if (response == null) {
                    adapter.loadMoreFail();
                } else {
                    // A result code of "-1" shows message b as a toast and stops paging without
                    // adding any rows.
                    if(response.getA().equals("-1")){
                        Toast.makeText(MessageActivity.this, response.getB(), Toast.LENGTH_SHORT).show();
                        adapter.loadMoreEnd();
                        return;
                    }
                    for (MessageResult.CBean bean:response.getC()){
                        data.add(bean);
                        if(bean.getStatus().equals("0")){//统计未读
                            unReadNumber++;
                        }
                    }
                    // A sticky post replaces the previous one, so a subscriber that registers
                    // later still gets the current unread state.
                    if(unReadNumber==0){
                        EventBus.getDefault().postSticky(new MessageReadBean(true));
                    }else {
                        EventBus.getDefault().postSticky(new MessageReadBean(false));
                    }
                    adapter.notifyDataSetChanged();
                    // Paging stops once the reported current page reaches allnum; for example,
                    // nowpage 3 with allnum 3 ends the list.
                    if (response.getNowpage()>=response.getAllnum()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * 设置为已读
     * @param id
     */
    private void setNewsRead(String id) {
        // Errors are ignored and a reply only logs its b message. The click handler changes the
        // local status without waiting for this call.
        NetWork.getInstance().setNewsRead(id, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                LogUtils.e(response.getB());
            }
        });
    }
}
