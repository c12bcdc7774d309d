/*
 * Lists the games whose accounts can be recycled and lets the user pick one of a game's accounts
 * to open its detail screen. Each onResume clears the list and fetches the whole game list again
 * in one request through getGameData, so coming back from another screen shows fresh data. Tapping
 * a game row calls chooseAccount. It fills Accounts with nicknames in the same order as that
 * game's account list, so the picker's chosen index can be used directly on that list. The back
 * icon closes the screen, and the record link opens AccountRecycleRecordActivity.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.RecycleGameAdapter;
import com.zalmelix.gamebox.domain.RecycleGameResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AccountRecycleActivity extends BaseActivity implements View.OnClickListener {


    private RecycleGameAdapter adapter;
    /**
     * Filled only by getGameData and shared with the adapter, so it is changed in place and each
     * change is followed by a notify call.
     */
    private List<RecycleGameResult.CBean> gameData = new ArrayList<>();
    /**
     * Nicknames shown by the picker; entry i matches element i of the chosen game's account list.
     */
    private List<String> Accounts = new ArrayList<>();
    private SwipeRefreshLayout root;
    private TextView recycleRecord;
    private RecyclerView rvGame;
    private OptionsPickerView<String> AccountSelector;
    private ImageView ivBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recycle);
        root = findViewById(R.id.root);
        // Turns off the pull gesture; the spinner is still shown and hidden from code while a
        // fetch runs.
        root.setEnabled(false);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        recycleRecord = findViewById(R.id.recycle_record);
        recycleRecord.setOnClickListener(this);
        rvGame = findViewById(R.id.rv_game);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvGame.setLayoutManager(manager);
        adapter = new RecycleGameAdapter(R.layout.item_recycle_game, gameData);
        rvGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseAccount(position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ends loading at once because the whole list arrives in one response, so there is
                // never a next page.
                adapter.loadMoreEnd();
            }
        }, rvGame);
        // Shown while gameData is empty, which includes the gap between the clear in getGameData
        // and the response.
        adapter.setEmptyView(R.layout.layout_empty);
    }

    private void getGameData() {
        root.setRefreshing(true);
        // Clearing before the fetch stops onResume from adding the same games a second time each
        // time the screen returns.
        gameData.clear();
        adapter.notifyDataSetChanged();
        NetWork.getInstance().getRecycleGameList(new OkHttpClientManager.ResultCallback<RecycleGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                root.setRefreshing(false);
            }

            @Override
            public void onResponse(RecycleGameResult response) {
                if (response != null && response.getC() != null) {
                    // Appended to the list cleared above, so after a call the list holds only this
                    // response's games.
                    gameData.addAll(response.getC());
                    adapter.notifyDataSetChanged();
                    root.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.recycle_record:
                startActivity(new Intent(this, AccountRecycleRecordActivity.class));
                break;
        }
    }

    private void chooseAccount(final int position){
        Accounts.clear();
        // position comes from the adapter's click, so it indexes gameData directly.
        final List<RecycleGameResult.CBean.XiaohaoBean> accountData = gameData.get(position).getXiaohao();
        for (RecycleGameResult.CBean.XiaohaoBean item :
                accountData) {
            Accounts.add(item.getNickname());
        }
        // A new picker is built on each tap so that its submit handler closes over this position
        // and this account list.
        AccountSelector = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String gid = gameData.get(position).getGid();
                // options1 is an index into Accounts, which was built in the same order as
                // accountData, so it selects the account whose nickname was shown.
                String username = accountData.get(options1).getUsername();
                String id = accountData.get(options1).getId();
                Intent intent = new Intent(AccountRecycleActivity.this, AccountDetailActivity.class);
                intent.putExtra("gid", gid);
                intent.putExtra("xiaohaoId", id);
                intent.putExtra("username", username);
                startActivity(intent);
            }
        })
                .setTitleText("小号选择")
                .setSubmitText("回收")
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.common_text_gray_m))
                .build();
        AccountSelector.setPicker(Accounts);
        AccountSelector.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first load happens here as well.
        getGameData();
    }
}
