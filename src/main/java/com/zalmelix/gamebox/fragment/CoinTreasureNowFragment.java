/*
 * Lists the users who joined the current round of a draw, loaded once per view. The draw id comes
 * from the host activity's intent extra "id". getdatas clears the shared datas list, requests the
 * participants, and appends them when the response code is "1". Each row shows the user's avatar,
 * nickname, day and how many codes they bought.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CoinDetailsNowResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CoinTreasureNowFragment extends BaseFragment {
    private View view;
    private RecyclerView list;

    private ListAdapter listAdapter;
    private List<CoinDetailsNowResult.CBean.ListsBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coin_treasure_now, container, false);
        initview();
        getdatas();
        return view;
    }

    private void initview() {
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listAdapter = new ListAdapter(datas);
        list.setAdapter(listAdapter);

    }

    public void getdatas() {
        // Clearing first keeps rows from doubling when the view is rebuilt and loads again.
        datas.clear();
        // An intent without "id" sends -1 to the server.
        int id = context.getIntent().getIntExtra("id", -1);
        NetWork.getInstance().getCoinDetailsNow(id + "", new OkHttpClientManager.ResultCallback<CoinDetailsNowResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CoinDetailsNowResult response) {
                if (response != null) {
                    // Only code "1" with a non-empty list changes the rows.
                    if (response.getA().equals("1")) {
                        if (response.getC().getLists().size() > 0) {
                            datas.addAll(response.getC().getLists());
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    /**
     * Binds one participant row from the datas list it shares with the fragment.
     */
    class ListAdapter extends BaseQuickAdapter<CoinDetailsNowResult.CBean.ListsBean, BaseViewHolder> {
        public ListAdapter(List<CoinDetailsNowResult.CBean.ListsBean> list) {
            super(R.layout.coin_participate_user_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinDetailsNowResult.CBean.ListsBean item) {
            ImageView user_icon = helper.getView(R.id.user_icon);
            if (item.getAvatar() != null) {
                RequestOptions options = new RequestOptions();
                options.circleCrop();
                // Here context is the fragment's activity field from BaseFragment, not the
                // adapter's own mContext. The user_logo image shows if the avatar fails to load.
                Glide.with(context).load(item.getAvatar()).apply(options).error(R.mipmap.user_logo).into(user_icon);
            }
            helper.setText(R.id.user_name, item.getNickname());
            helper.setText(R.id.time, item.getDay());
            helper.setText(R.id.coin_number, "购买" + item.getNum() + "个夺宝码");
        }
    }
}
