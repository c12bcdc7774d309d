/*
 * Lists the games the user has played, with one tab per game kind, paging through getPlayedGame
 * for the selected tab. The tab position becomes gameType and is sent with each request, and a
 * reply for a tab no longer shown is dropped. Page 1 replaces the adapter's rows, while later
 * pages are appended in place with an insert notice. When gameType is 1, each row is marked with
 * setH5(1), and taps pass that case on to skipGame.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.GameAdapter;
import com.zalmelix.gamebox.domain.AllGameResult;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.h5.NetWork;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;

import okhttp3.Request;

public class MyGameActivity extends BaseActivity {

    private TabLayout tab;
    private RecyclerView rv;
    private GameAdapter gameAdapter;
    private int gameType = 0;
    /**
     * Page to request next. Callers pass pagecode++, so after onCreate asks for page 1 it holds 2.
     */
    private int pagecode =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_game);
        initTitle("我的游戏");
        initView();
        getData(pagecode++);

    }

    private void initView() {
        tab = findViewById(R.id.tab);
        rv = findViewById(R.id.rv);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                gameType = tab.getPosition();
                pagecode = 1;
                // Requests page 1 so that the reply replaces the previous tab's rows, and leaves
                // pagecode at 2.
                getData(pagecode++);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initRV();
    }

    private void initRV() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        gameAdapter = new GameAdapter(R.layout.game_item, new ArrayList<>());
        rv.setAdapter(gameAdapter);
        gameAdapter.setOnLoadMoreListener(() -> {
            getData(pagecode++);
        },rv);
        gameAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last argument tells skipGame whether the list currently shows gameType 1.
            Util.skipGame(context,gameAdapter.getData().get(position).getId(),gameType==1);
        });
        gameAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData(int page) {
        // Copied so that both callbacks can tell whether the tab changed while the request was in
        // flight.
        final int type = gameType;
        NetWork.getInstance().getPlayedGame(gameType,page, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.toString());
                // A failure for a tab the user has left changes neither pagecode nor the adapter.
                if (type != gameType) {
                    return;
                }
                // The failed page is asked for again when the user retries.
                pagecode = page;
                gameAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameResult response) {
                // A reply for the tab the user has left is dropped; the new tab's own request
                // fills the list.
                if (type != gameType) {
                    return;
                }
                if (response == null) {
                    gameAdapter.loadMoreFail();
                    return;
                }
                //第一页先移除所有数据
                if (page == 1){
                    // The old rows are reported as removed before the new page replaces the list,
                    // and the whole list is then redrawn.
                    gameAdapter.notifyItemRangeRemoved(0,gameAdapter.getItemCount());
                    if (gameType == 1){
                        for (AllGameResult.ListsBean listBean:response.getLists()){//用于设置图片位置
                            listBean.setH5(1);
                        }
                    }
                    gameAdapter.setNewData(response.getLists());
                    gameAdapter.notifyDataSetChanged();
                }else {
                    //加载数据
                    int start = gameAdapter.getData().size() + gameAdapter.getHeaderLayoutCount();
                    // start counts the existing rows plus any header views: 10 rows and no header
                    // give 10, so 10 new rows appear at positions 10 to 19.
                    if (gameType == 1){
                        for (AllGameResult.ListsBean listBean:response.getLists()){//用于设置图片位置
                            listBean.setH5(1);
                            gameAdapter.getData().add(listBean);
                        }
                    }else {
                        gameAdapter.getData().addAll(response.getLists());
                    }
                    // New rows are appended straight to getData() and reported as inserted after
                    // the old ones.
                    gameAdapter.notifyItemRangeInserted(start,response.getLists().size());
                }

                // Paging ends when now_page reaches total_page; for example, now_page 4 of
                // total_page 4 calls loadMoreEnd.
                if (response.getNow_page() >= response.getTotal_page()) {
                    gameAdapter.loadMoreEnd();
                } else {
                    gameAdapter.loadMoreComplete();
                }
            }
        });
    }

}
