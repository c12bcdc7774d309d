/*
 * Shows one game's player trades as a paged list that loads more as the user scrolls. getInstance
 * puts the game name and ish5 in the arguments, onCreate reads them back, and onCreateView builds
 * the list before the first request. getDealList sends the current pageCode. On an accepted reply
 * it replaces the rows for page 1 or appends them for later pages, then advances pageCode. The
 * adapter's load-more callback calls getDealList again for the next page.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.DealAdapter;
import com.zalmelix.gamebox.domain.DealBean;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.DealDetailActivity;
import com.zalmelix.gamebox.util.MyApplication;

import okhttp3.Request;

/**
 * 玩家交易
 */
public class GameDealFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DealAdapter dealAdapter;
    /**
     * ReverseOrder and status are sent as "0" on every request; nothing here changes them.
     */
    private String ReverseOrder = "0";
    private String status = "0";
    /**
     * 1-based page the next request asks for; it goes up by one after each accepted reply and is
     * never reset here.
     */
    private int pageCode = 1;
    private boolean ish5 = false;
    //游戏名称
    private String GameName;
    /**
     * The game name and ish5 travel in the arguments, so each instance keeps its own game, also
     * when the system recreates it.
     */
    public static Fragment getInstance(String mGameName, boolean ish5) {
        GameDealFragment mFragment = new GameDealFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("ish5", ish5);
        mBundle.putString("GameName", mGameName);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // getInstance.
        GameName = getArguments().getString("GameName");
        ish5 = getArguments().getBoolean("ish5");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_deal, container, false);
        initView();
        initData();
        return fragment_view;
    }

    private void initData() {
        getDealList();
    }

    private void initView() {
        recyclerView = fragment_view.findViewById(R.id.fragment_deal);
        // Starts with no data; the first accepted reply fills it through setNewData.
        dealAdapter = new DealAdapter(R.layout.item_deal,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dealAdapter);
        dealAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen with the tapped trade's id and the fixed value 10.
            DealDetailActivity.startSelf(context, dealAdapter.getItem(position).getId(), 10);
        });
        // The lambda calls getDealList, which reads pageCode when it runs, so each scroll to the
        // end asks for the page after the last accepted one.
        dealAdapter.setOnLoadMoreListener(() -> getDealList(), recyclerView);
        dealAdapter.setEmptyView(R.layout.layout_empty);

    }
    //获取交易列表
    private void getDealList(){
        NetWork.getInstance().requestDealList(ish5,GameName,MyApplication.id,ReverseOrder,status,pageCode+"",new OkHttpClientManager.ResultCallback<DealBean>(){
            @Override
            public void onError(Request request, Exception e) {
                dealAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(DealBean response) {
                // A reply is accepted only when it and its C part exist and getA parses to a
                // number above zero. Otherwise the footer shows a failure and pageCode stays the
                // same, so a retry asks for the same page again.
                if (response != null && response.getC() != null) {
                    if (Integer.parseInt(response.getA()) > 0) {
                        if (pageCode == 1) {
                            dealAdapter.setNewData(response.getC().getLists());
                        } else {
                            if (response.getC().getLists() != null && response.getC().getLists().size() > 0) {
                                dealAdapter.addData(response.getC().getLists());
                            }
                        }
                        pageCode++;
                        // Loading stops once the reported current page reaches the total. For
                        // example, now_page 3 of total_page 3 ends loading, while 2 of 3 lets the
                        // next scroll ask for page 3.
                        if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                            dealAdapter.loadMoreEnd();
                        } else {
                            dealAdapter.loadMoreComplete();
                        }
                    } else {
                        dealAdapter.loadMoreFail();
                    }
                } else {
                    dealAdapter.loadMoreFail();
                }
            }
        });
    }
}
