/*
 * Lists the user's draw entries of one kind, set by the type argument, page by page. onCreate
 * reads the type, and onCreateView builds the list and requests page 1 when nothing is loaded yet.
 * Load-more then asks for the following page until the server's current page equals its total.
 * Rows live in datas, which the adapter shares, so getdata appends to it and notifies. Each row
 * shows the prize, round, draw time, quantity and a status badge chosen by the flag value; tapping
 * a row opens the draw's detail screen.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CoinMyRecordResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.CoinTreasureDetailActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 夺宝记录
 */

public class CoinMyRecordFragment extends BaseFragment {
    /**
     * Defaults to "0", but onCreate overwrites it from the arguments, so the fragment must be
     * built through newInstance.
     */
    public String type = "0";
    private View view;

    public static CoinMyRecordFragment newInstance(String type) {
        CoinMyRecordFragment fragment = new CoinMyRecordFragment();
        // The type is kept in the arguments, so a fragment the system recreates loads the same
        // kind of records.
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    private RecyclerView list;
    private listAdapter adapter;
    /**
     * Set once the last page has loaded; load-more then ends without sending a request.
     */
    private boolean isOver = false;
    private int pagecode = 1;

    /**
     * Shared with the adapter by reference, so appending here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<CoinMyRecordResult.CBean.ListsBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coin_my_record, container, false);
        initview();
        // datas and pagecode outlive a rebuilt view, which shows the rows already loaded; only a
        // fragment with none loads.
        if (datas.isEmpty()) {
            getdata();
        }
        return view;
    }

    private void initview() {
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A new adapter is built for each view, but it reads the same datas list.
        adapter = new listAdapter(datas);
        list.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> {
            if (isOver) {
                adapter.loadMoreEnd();
            } else {
                // pagecode moves forward before the request; a failed request takes it back, so
                // the retry asks for the same page.
                pagecode++;
                getdata();
            }
        }, list);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(context, CoinTreasureDetailActivity.class);
            // Positions index datas directly, which matches the adapter because both hold the same
            // list. The extras carry the draw's qid as "id" and the record's own id as "id2".
            intent.putExtra("id", datas.get(position).getQid());
            intent.putExtra("id2", datas.get(position).getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        adapter.setEmptyView(R.layout.layout_empty);
    }

    private void getdata() {
        NetWork.getInstance().getCoinMyRecord(type, pagecode + "", new OkHttpClientManager.ResultCallback<CoinMyRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Page 1 is never decremented, so the counter stays at least 1.
                if (pagecode > 1) {
                    pagecode--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(CoinMyRecordResult response) {
                // Only a response with code "1" is used; any other response leaves load-more in
                // its loading state.
                if (response != null && "1".equals(response.getA())) {
                    // An empty page adds nothing and leaves load-more as it was.
                    if (response.getC().getLists().size() > 0) {
                        datas.addAll(response.getC().getLists());
                        adapter.notifyDataSetChanged();
                        // Exact equality marks the end. With total_page 3, the third page's
                        // response sets isOver, and every later load-more only calls loadMoreEnd.
                        if (response.getC().getNow_page() == response.getC().getTotal_page()) {
                            isOver = true;
                            adapter.loadMoreEnd();
                        }
                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Binds one record row. Image, title, round, draw time and quantity are always set; the status
     * text and its tint depend on the flag.
     */
    class listAdapter extends BaseQuickAdapter<CoinMyRecordResult.CBean.ListsBean, BaseViewHolder> {
        public listAdapter(List<CoinMyRecordResult.CBean.ListsBean> list) {
            super(R.layout.coin_my_record_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinMyRecordResult.CBean.ListsBean item) {
            ImageView image = helper.getView(R.id.image);
            if (item.getIndex_big_pic() != null) {
                // Glide shows the no_png image if the picture fails to load.
                Glide.with(mContext).load(item.getIndex_big_pic()).error(R.mipmap.no_png).into(image);
            }
            helper.setText(R.id.name, item.getTitle());
            helper.setText(R.id.sequence, "参与期号:" + item.getQishu());
            helper.setText(R.id.over_time, "开奖时间:" + item.getTime());
            helper.setText(R.id.buy_number, "购买数量:" + item.getMy_num());
            TextView gift_code = helper.getView(R.id.gift_code);

            // Flags "1" (not won) and "2" (in progress) hide the gift-code line. Flag "3" (won)
            // fills in the gift code and ends with the line visible.
            if ("1".equals(item.getFlag())) {
                helper.setText(R.id.status, "未中奖")
                        .setTextColor(R.id.status, mContext.getResources().getColor(R.color.common_text_gray_m))
                        .getView(R.id.status).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ECECEC")));
                gift_code.setVisibility(View.GONE);
            } else if ("2".equals(item.getFlag())) {
                helper.setText(R.id.status, "进行中")
                        .setTextColor(R.id.status, Color.WHITE)
                        .getView(R.id.status).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFCE55")));
                gift_code.setVisibility(View.GONE);
            } else if ("3".equals(item.getFlag())) {
                helper.setText(R.id.status, "中奖")
                        .setTextColor(R.id.status, Color.WHITE)
                        .getView(R.id.status).setBackgroundTintList(ColorStateList.valueOf(Color.RED));
                gift_code.setVisibility(View.GONE);
                helper.setText(R.id.gift_code, "礼包码:" + item.getTreasure());
                helper.setVisible(R.id.gift_code, true);
            }
        }
    }

}
