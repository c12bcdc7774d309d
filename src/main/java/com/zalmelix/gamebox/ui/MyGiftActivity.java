/*
 * Shows the signed-in user's gift codes in a paged list, requesting one page at a time for
 * MyApplication.id and letting the user copy a code. initView sets up the list first and then
 * calls getData. The adapter's load-more listener calls getData again, so the page field is the
 * only state tying the requests together. Each usable response either replaces the rows (first
 * page) or appends them, then advances page and tells the adapter whether more pages remain.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MyGift;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

import java.util.List;

import okhttp3.Request;

public class MyGiftActivity extends BaseActivity {

    /**
     * Next page to request, starting at 1. It only advances after a response with a non-null body,
     * so after an error or an empty reply the next load-more asks for the same page again.
     */
    private int page = 1;
    private ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        initView();
        APPUtil.settoolbar(getWindow(), this);
    }


    private void initView() {
        Navigation navigation = findViewById(R.id.navigation);
        navigation.setFinish(this);
        initRv();
        getData();
    }

    private void initRv() {
        RecyclerView mygift_rv = findViewById(R.id.mygift_rv);
        mygift_rv.setHasFixedSize(true);
        // Starts with no rows; the first response fills it through setNewData.
        listAdapter = new ListAdapter(null);
        mygift_rv.setLayoutManager(new LinearLayoutManager(this));
        mygift_rv.setAdapter(listAdapter);
        // Child clicks come only from btn_download, the one child registered in convert, and copy
        // that row's card_info.
        listAdapter.setOnItemChildClickListener(((adapter, view, position) ->
                Util.copyString(MyGiftActivity.this, listAdapter.getItem(position).getCard_info())));
        listAdapter.setOnLoadMoreListener(this::getData, mygift_rv);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData() {

        NetWork.getInstance().getMygiftUrl(MyApplication.id, page, new OkHttpClientManager.ResultCallback<MyGift>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(MyGift response) {
                if (response == null || response.getC() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                // Page 1 replaces the whole list and later pages append. A null or empty later
                // page adds nothing, but page still advances.
                if (page == 1) {
                    listAdapter.setNewData(response.getC().getLists());
                } else {
                    if (response.getC().getLists() != null && response.getC().getLists().size() > 0) {
                        listAdapter.addData(response.getC().getLists());
                    }
                }
                page++;
                // Stops paging once the server's current page reaches its total. For example, with
                // total_page 3 the third response calls loadMoreEnd, so the adapter stops asking
                // for more.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }

            }
        });

    }


    private class ListAdapter extends BaseQuickAdapter<MyGift.CBean.ListsBean, BaseViewHolder> {

        ListAdapter(List<MyGift.CBean.ListsBean> data) {
            super(R.layout.gift_hotbag_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyGift.CBean.ListsBean item) {

            // The same no_png image shows while the card image loads and when loading fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.no_png)
                    .error(R.mipmap.no_png);
            Glide.with(mContext).load(item.getCard_image()).apply(options).into((ImageView) helper.getView(R.id.game_item_sdv));
            // The code text gets a fixed label prefix. The click on btn_download is handled by the
            // listener set in initRv.
            helper.setText(R.id.tv_content, item.getName())
                    .setText(R.id.game_tv_size, "礼包码：" + item.getCard_info())
                    .setText(R.id.game_tv_content, item.getTime())
                    .addOnClickListener(R.id.btn_download);
        }
    }
}
