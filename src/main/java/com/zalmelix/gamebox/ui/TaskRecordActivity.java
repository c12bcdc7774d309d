/*
 * Lists the user's trial task records a page at a time and opens TaskDetailActivity with the tid
 * of a tapped record. The data list is shared with the adapter: each usable page is appended to it
 * and the adapter is notified. The page field holds the next page to ask for. Every request takes
 * page++, onError winds it back, and the adapter's load-more event decides when the next request
 * goes out.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.TaskRecordAdapter;
import com.zalmelix.gamebox.domain.TaskRecordResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TaskRecordActivity extends BaseActivity {
    private TaskRecordAdapter adapter;
    private RecyclerView rvTaskRecord;
    /**
     * Backing list handed to the adapter; records from all loaded pages pile up here in order.
     */
    private List<TaskRecordResult.CBean.LogInfoBean> data = new ArrayList<>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_record);
        initTitle(R.id.navigation_title, R.id.iv_back, "试玩记录");
        rvTaskRecord = findViewById(R.id.rv_task_record);
        // page++ sends 1 and leaves page at 2 for the first load-more.
        getData(page++);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TaskRecordAdapter(R.layout.item_task_try, data);
        rvTaskRecord.setLayoutManager(manager);
        rvTaskRecord.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(page++);
            }
        }, rvTaskRecord);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                intent.putExtra("tid", data.get(position).getTid());
                startActivity(intent);
            }
        });

    }

    /**
     * The parameter shadows the field, so the callbacks see the page this request asked for, not
     * the field's current value.
     */
    private void getData(final int page) {
        NetWork.getInstance().getTryTaskRecord(String.valueOf(page), new OkHttpClientManager.ResultCallback<TaskRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Called from network callbacks after the adapter exists; the first request starts
                // before the adapter is built and relies on the response arriving later. The
                // failed page is asked for again when the user retries.
                TaskRecordActivity.this.page = page;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(TaskRecordResult response) {
                if (response != null && response.getC() != null) {
                    data.addAll(response.getC().getLogInfo());
                    adapter.notifyDataSetChanged();
                    // totalPage is compared as text, and only an exact match ends loading: with
                    // page 3 and totalPage "3" load-more is switched off.
                    if (String.valueOf(page).equals(response.getC().getTotalPage())) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // A null body or missing c is reported as a failed load; unlike onError, this
                    // branch keeps page at its advanced value.
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
