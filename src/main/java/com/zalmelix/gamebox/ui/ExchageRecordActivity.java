/*
 * Lists the user's exchange records page by page, with pull-to-refresh and load-more. getData asks
 * for currentPage, then replaces the list on page 1 or appends on later pages, and advances the
 * page counter. The action on each row depends on the record type. Type "1" rows copy a code.
 * Other rows open AddressDialog, and SubmitAddress sends the entered address in the background and
 * shows the server's message.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.AddressDialog;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.ExchageRecordResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

public class ExchageRecordActivity extends BaseActivity{

    private RecyclerView recyclerView;
    private ListAdapter listAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request; it starts at 1, goes back to 1 on refresh and only advances after a
     * successful non-null response.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage_record);
        initTitle(R.id.navigation_title, R.id.iv_back,"兑换记录");

        recyclerView = findViewById(R.id.mall_exchage_rv);
        initRv();
        getData();

        swipeRefreshLayout = findViewById(R.id.mall_exchage_srl);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Refresh resets paging so the next response replaces the list instead of appending.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getData();
        });
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ListAdapter(null);
        recyclerView.setAdapter(listAdapter);
        // Load-more calls getData with the already advanced currentPage.
        listAdapter.setOnLoadMoreListener(this::getData, recyclerView);
        listAdapter.setEmptyView(R.layout.layout_empty);

        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExchageRecordResult.CBean.ListsBean bean = listAdapter.getItem(position);
            if (bean != null) {
                switch (view.getId()) {
                    case R.id.tv_action:
                        // Type "1" rows copy their code to the clipboard, or show a toast when the
                        // code is empty.
                        if ("1".equals(bean.getType())) {
                            if(TextUtils.isEmpty(bean.getIntegral_number()))
                                Util.toast(context, "礼包码为空，请联系客服");
                            else
                                Util.copyString(context, bean.getIntegral_number());
                        } else {
                            // Other types open the address dialog, prefilled from the record and
                            // flagged by whether the address is empty. On submit, the dialog sends
                            // lid, realname, tel and address in the order SubmitAddress passes
                            // them on.
                            new AddressDialog((FragmentActivity) context, TextUtils.isEmpty(bean.getAddress()))
                                    .setListener((realname, tel, address) -> new SubmitAddress().execute(bean.getLid(), realname, tel,address))
                                    .setText(bean.getRealname(), bean.getTel(), bean.getAddress())
                                    .show();
                        }
                        break;
                }
            }
        });
    }

    private void getData() {
        NetWork.getInstance().getExchageRecordUrl(MyApplication.id, currentPage, new OkHttpClientManager.ResultCallback<ExchageRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                listAdapter.loadMoreFail();
                LogUtils.e(e.toString());
            }
            @Override
            public void onResponse(ExchageRecordResult response) {
                swipeRefreshLayout.setRefreshing(false);
                // A null body or C is treated as a failed load, and currentPage stays the same so
                // the next load-more asks for that page again.
                if (response == null || response.getC() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                // Page 1 replaces the list; a later page appends only when it has items.
                if (currentPage == 1) {
                    listAdapter.setNewData(response.getC().getLists());
                } else {
                    if (response.getC().getLists() != null && response.getC().getLists().size() > 0) {
                        listAdapter.addData(response.getC().getLists());
                    }
                }
                // The counter advances on every successful response. For example, with total_page
                // 3, the first load sets currentPage to 2, and because now_page 1 < 3 load-more
                // stays enabled. When page 3 returns, 3 >= 3, so loading ends.
                currentPage++;
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }
        });
    }

    class ListAdapter extends BaseQuickAdapter<ExchageRecordResult.CBean.ListsBean,BaseViewHolder>{

        ListAdapter(List<ExchageRecordResult.CBean.ListsBean> data) {
            super(R.layout.item_mall_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExchageRecordResult.CBean.ListsBean item) {

            // Images are center-cropped with corners rounded by the dp_5 dimension and fall back
            // to the default picture.
            Glide.with(mContext)
                    .load(item.getImage())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.wancms_default_pic)
                            .error(R.mipmap.wancms_default_pic)
                            .centerCrop()
                            .transform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_5))))
                    .into((ImageView) helper.getView(R.id.iv));

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_money, item.getPrice() + "金币")
                    .setText(R.id.tv_time, "兑换时间：" + item.getReceive_time())
                    .addOnClickListener(R.id.tv_action);

            // The row text follows the click handler's rules: type "1" shows the code with a copy
            // action, and other types show whether an address is filled, with a fill or view
            // action.
            if ("1".equals(item.getType())) {
                helper.setText(R.id.tv_extra, "礼包码：" + item.getIntegral_number())
                        .setText(R.id.tv_action, "复制");
            } else {
                if(TextUtils.isEmpty(item.getAddress()))
                    helper.setText(R.id.tv_extra, "暂未填写地址")
                            .setText(R.id.tv_action, "填写");
                else
                    helper.setText(R.id.tv_extra, "已填写地址")
                    .setText(R.id.tv_action, "查看");
            }
        }
    }

    class SubmitAddress extends AsyncTask<String, Void, ABCResult> {
        @Override
        protected ABCResult doInBackground(String... params) {
            // params are indexed in the order the dialog listener passes them: lid, real name,
            // phone, address.
            return GetDataImpl.getInstance(context).putAddressUrl(MyApplication.id, params[0], params[1],params[2],params[3]);
        }

        @Override
        protected void onPostExecute(ABCResult abcResult) {
            super.onPostExecute(abcResult);
            // Only a non-null result produces a toast, showing its B text.
            if(abcResult!=null){
                Util.toast(context, abcResult.getB());
            }
        }
    }
}
