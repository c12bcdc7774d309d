/*
 * Lists the server openings of one game. getInstance stores gid and ish5 in the arguments,
 * onCreate copies them into fields, and onCreateView builds the list and calls getData from
 * initView. Rows from a non-empty reply are appended through ListAdapter, which draws the start
 * time, the server name and a status label whose background depends on that label. There is no
 * paging: at most one request is sent each time the view is created, into a fresh adapter.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.NewServerResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 开服信息界面
 */

public class GameDetailsNewServerFragment extends BaseFragment {
    /**
     * Stays empty when there are no arguments, and an empty gid makes getData send no request.
     */
    private String gid = "";
    private List<NewServerResult> mNewServerDatas = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ListAdapter listAdapter;
    private boolean ish5;

    /**
     * gid and ish5 are kept in the arguments, so a recreated fragment reads them back in onCreate.
     */
    public static Fragment getInstance(String gid, boolean ish5) {
        Fragment mFragment = new GameDetailsNewServerFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("ish5", ish5);
        mBundle.putString("gid", gid);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            gid = mBundle.getString("gid");
            ish5 = mBundle.getBoolean("ish5");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_gamedetail_newserver, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {
        recyclerView = fragment_view.findViewById(R.id.rv_newserver);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // bindToRecyclerView gives the adapter the RecyclerView that setEmptyView(int) inflates
        // the empty layout into, so binding must come before that call.
        listAdapter = new ListAdapter(new ArrayList<NewServerResult>());
        recyclerView.setAdapter(listAdapter);
        listAdapter.bindToRecyclerView(recyclerView);
        listAdapter.setEmptyView(R.layout.layout_empty);
        getData();
    }

    //获取开服列表
    private void getData() {
        mNewServerDatas.clear();
        // With no gid nothing is requested, so the list keeps showing the empty view.
        if (!gid.equals("")) {
            NetWork.getInstance().requestGameDetailServerUrl(ish5, gid, new OkHttpClientManager
                    .ResultCallback<List<NewServerResult>>() {
                @Override
                public void onResponse(List<NewServerResult> newServerResults) {
                    // A null or empty reply adds nothing, and a failed request is ignored, so in
                    // both cases the empty view stays.
                    if (newServerResults != null && newServerResults.size() != 0) {
                        listAdapter.addData(newServerResults);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                }
            });
        }
    }

    //开服适配器
    class ListAdapter extends BaseQuickAdapter<NewServerResult, BaseViewHolder> {


        public ListAdapter(List<NewServerResult> mNewServerDatas) {
            super(R.layout.item_gamedetail_server, mNewServerDatas);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewServerResult item) {
            // The label text picks the background: an exact match with the opened label gives
            // kf_iskf, and any other text gives kf_unkf.
            helper.setText(R.id.kf_date, item.getStart_time())
                    .setText(R.id.kf_name, item.getServername())
                    .setText(R.id.kf_hint_btn, item.getServestop())
                    .setBackgroundRes(R.id.kf_hint_btn, item.getServestop().equals("已开服") ? R.mipmap.kf_iskf : R.mipmap.kf_unkf);
        }
    }
}
