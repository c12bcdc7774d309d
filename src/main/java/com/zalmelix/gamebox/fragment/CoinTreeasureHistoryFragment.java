/*
 * Lists earlier rounds of a draw, page by page. The draw id comes from the host activity's intent
 * extra "id". getdatas requests the page held in pagecode and appends any rows to datas, which the
 * adapter shares. Load-more moves to the next page until the server's current page equals its
 * total. Each row shows a user's avatar and name, the round number, time, codes bought and the
 * winning number.
 */
package com.zalmelix.gamebox.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CoinDetailsHistoryResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CoinTreeasureHistoryFragment extends BaseFragment {
    private View view;
    private RecyclerView list;

    private ListAdapter listAdapter;
    private List<CoinDetailsHistoryResult.CBean.ListsBean> datas = new ArrayList<>();
    /**
     * The page to request; it starts at 1, and only load-more raises it.
     */
    private int pagecode = 1;
/**
 * Set when the page just loaded is the last one; load-more then stops without a request.
 */
private boolean isOver=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the layout of the current-round list.
        view = inflater.inflate(R.layout.fragment_coin_treasure_now, container, false);
        initview();
        // A rebuilt view shows the rows already loaded; only a fragment with none loads.
        if (datas.isEmpty()) {
            getdatas();
        }
        return view;
    }

    private void initview() {
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listAdapter = new ListAdapter(datas);
        list.setAdapter(listAdapter);

        // Each load-more adds one to pagecode and getdatas asks for that page; a failed page
        // takes it back, so the retry asks for the same page.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isOver){
                    listAdapter.loadMoreEnd();
                }else {
                    pagecode++;
                    getdatas();
                }
            }
        },list);
    }

    private void getdatas() {
        // The id is read again for every page, so each page asks about the same draw. The value -1
        // is sent when the extra is absent.
        int id = context.getIntent().getIntExtra("id", -1);
        NetWork.getInstance().getCoinDetailsHistory(id + "",pagecode + "",new OkHttpClientManager.ResultCallback<CoinDetailsHistoryResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Page 1 is never taken below 1.
                if (pagecode > 1) {
                    pagecode--;
                }
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(CoinDetailsHistoryResult response) {
                if (response != null) {
                    // Only code "1" with a non-empty list is used; an empty page leaves load-more
                    // as it was.
                    if (response.getA().equals("1")) {
                        if (response.getC().getLists().size() > 0) {
                            datas.addAll(response.getC().getLists());
                            listAdapter.notifyDataSetChanged();

                            // Exact equality ends paging. With total_page 4, page 4's response
                            // sets isOver, and later load-more requests only call loadMoreEnd.
                            if (response.getC().getNow_page() == response.getC().getTotal_page()) {
                                isOver = true;
                                listAdapter.loadMoreEnd();
                            }
                            listAdapter.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }

    class ListAdapter extends BaseQuickAdapter<CoinDetailsHistoryResult.CBean.ListsBean, BaseViewHolder> {
        public ListAdapter(List<CoinDetailsHistoryResult.CBean.ListsBean> list) {
            super(R.layout.coin_before__user_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinDetailsHistoryResult.CBean.ListsBean item) {
            ImageView user_icon = helper.getView(R.id.user_icon);


            if (item.getAvatar() != null) {
                RequestOptions options = new RequestOptions();
                options.circleCrop();
                Glide.with(context).load(item.getAvatar()).apply(options).error(R.mipmap.user_logo).into(user_icon);
            }

            helper.setText(R.id.qihao, "期号:" + item.getQishu());

            helper.setText(R.id.user_name, item.getNickname());
            helper.setText(R.id.time, item.getTreasure_time());
            helper.setText(R.id.coin_number, "购买" + item.getNum() + "个夺宝码");
            // The red span starts at offset 5, just after the five-character prefix 获奖号码:, and
            // runs for the number's length. For example, code 123 spans offsets 5 to 8.
            SpannableStringBuilder builder = new SpannableStringBuilder("获奖号码:" + item.getTreasure_code());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, 5, (item.getTreasure_code() + "").length()+5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.luck_number, "获奖号码:" + item.getTreasure_code());
        }
    }

}
