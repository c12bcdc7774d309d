/*
 * Shows a paged list of the user's recycle records, filtered by a status picked from a list, and
 * lets the user redeem, edit or take down a record. pagecode holds the next page to ask for: each
 * getData(pagecode++) call requests the current value and moves it on, and a failed request sets
 * it back. Choosing a status or getting any non-null redeem reply clears the list, resets pagecode
 * to 1 and fetches from the start with the current type. Taking down a record updates the matching
 * rows in place instead of fetching again.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.RecycleRecordAdapter;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.RecycleRecordResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class AccountRecycleRecordActivity extends BaseActivity {

    private RecyclerView rvRecycleRecord;
    private RecycleRecordAdapter adapter;
    private List<RecycleRecordResult.CBean.ListsBean> data = new ArrayList<>();
    private TextView tv_screen;

    /**
     * Next page to request; it starts at 1 and becomes 2 after the first load in initView.
     */
    private int pagecode = 1;
    private OptionsPickerView<String> typeSelector;
    /**
     * Status code sent with every page request; it is set from typeCode when a status is picked.
     */
    private String type = "";

    /**
     * Parallel to typeCode: the label at index i here is sent as the code at index i there, so
     * picking "已出售" at index 1 sends "1".
     */
    private List<String> types = new ArrayList<>(Arrays.asList("全部", "已出售", "审核中", "审核未通过", "已下架", "可赎回", "已赎回"));
    private List<String> typeCode = new ArrayList<>(Arrays.asList("", "1", "2", "3", "4", "5", "6"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recycle_record);
        // Stored because the toast callbacks below show their messages through context.
        context = this;
        initTitle(R.id.navigation_title, R.id.iv_back, "回收记录");
        initView();
    }

    private void initView() {
        tv_screen = findViewById(R.id.tv_screen);
        tv_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus();
            }
        });

        rvRecycleRecord = findViewById(R.id.rv_recycle_record);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new RecycleRecordAdapter(R.layout.item_recycle_account, data);
        rvRecycleRecord.setLayoutManager(manager);
        rvRecycleRecord.setAdapter(adapter);
        // Requests page 1 and leaves pagecode at 2, so the first load-more asks for page 2.
        getData(pagecode++);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(pagecode++);
            }
        }, rvRecycleRecord);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each button acts on the record found at this position in data at the moment of
                // the tap.
                switch (view.getId()) {
                    case R.id.tv_redeem:
                        redeem(data.get(position).getId());
                        break;
                    case R.id.tv_modify:
                        Intent intent = new Intent(AccountRecycleRecordActivity.this, AccountDetailActivity.class);
                        intent.putExtra("id", data.get(position).getId());
                        intent.putExtra("username", data.get(position).getUsername());
                        intent.putExtra("gid", data.get(position).getGid());
                        startActivity(intent);
                        break;
                    case R.id.tv_off:
                        offShelfListenerImpl(data.get(position).getId());
                        break;
                }
            }
        });
    }

    private void getData(int pagecode) {
        NetWork.getInstance().getRecycleRecord(type, String.valueOf(pagecode), new OkHttpClientManager.ResultCallback<RecycleRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again when the user retries.
                AccountRecycleRecordActivity.this.pagecode = pagecode;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(RecycleRecordResult response) {
                if (response != null && response.getC() != null) {
                    // Stops further load-more once the server reports the last page, for example
                    // now_page 3 with total_page 3. Otherwise the adapter may later ask for the
                    // page in pagecode.
                    if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // Rows are appended, so each page lands below the earlier ones until the list
                    // is cleared.
                    data.addAll(response.getC().getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setStatus() {
        typeSelector = new OptionsPickerBuilder(AccountRecycleRecordActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Reset before the clear and fetch so the filtered list starts again at page 1;
                // after getData(pagecode++) it is 2.
                pagecode = 1;
                type = typeCode.get(options1);
                // Old rows are dropped because they were fetched with the previous type.
                data.clear();
                adapter.notifyDataSetChanged();
                getData(pagecode++);
            }
        }).setTitleText("状态选择")
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.common_text_gray_m))
                .build();
        typeSelector.setPicker(types);
        typeSelector.show();
    }

    private void offShelfListenerImpl(final String id) {
        NetWork.getInstance().requestDealsealOff(id, MyApplication.id, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "提交下架失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult response) {
                // A non-negative code in getA counts as success; a missing or other code shows the
                // server's message.
                if (response.getA() != null && response.getA().matches("\\d+")) {
                    // Every row with a matching id is updated and redrawn on its own, with no new
                    // fetch.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getId().equals(id)){
                            data.get(i).setStatus_str("已下架");
                            // Status and label are changed together so the redrawn row shows both
                            // new values.
                            data.get(i).setStatus(-2);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void redeem(String id) {
        NetWork.getInstance().redeemAccount(id, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABCResult response) {
                // Any non-null reply, whatever its code, triggers a full reload from page 1 and
                // shows the server's message from getB.
                if (response != null) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    pagecode = 1;
                    getData(pagecode++);
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
