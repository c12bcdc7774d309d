/*
 * Shows the user's bill as a paged list with two tabs, recharges and spending. A tab's position
 * plus one is the type sent to getBillList. Selecting a tab resets page to 1 so the next reply
 * replaces the list, and load-more requests the following page. Each request records type and
 * page, and a reply whose recorded values no longer match is ignored.
 */
package com.zalmelix.gamebox.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.databinding.ActivityBillBinding;
import com.zalmelix.gamebox.domain.BillResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * 账单: tab 0 recharges (type 1), tab 1 spending (type 2), paged.
 */
public class BillActivity extends BaseDataBindingActivity<ActivityBillBinding> {

    private BaseQuickAdapter<BillResult.CBean.ListsBean, BaseViewHolder> adapter;
    /**
     * 1 for recharges and 2 for spending; it also picks the sign shown on each amount.
     */
    private int type = 1;
    /**
     * Next page to request; only a reply that is applied advances it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initView() {
        mBinding.navigation.setFinish(this);
        mBinding.navigation.setTitle("账单");
        mBinding.tab.addTab(mBinding.tab.newTab().setText("充值"));
        mBinding.tab.addTab(mBinding.tab.newTab().setText("消费"));
        // Attached after the tabs are added, so the automatic selection of the first tab fires no
        // callback, and the first load comes from the getData call at the end of initView.
        mBinding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gives type 1 and position 1 gives type 2.
                type = tab.getPosition() + 1;
                page = 1;
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        adapter = new BaseQuickAdapter<BillResult.CBean.ListsBean, BaseViewHolder>(R.layout.item_bill, null) {
            @Override
            protected void convert(BaseViewHolder helper, BillResult.CBean.ListsBean item) {
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_money, (type == 1 ? "+" : "-") + item.getMoney());
            }
        };
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::getData, mBinding.rv);
        adapter.setEmptyView(R.layout.layout_empty);
        getData();
    }

    private void getData() {
        // Captured so the reply can be checked against the tab and page that are current when it
        // arrives.
        final int requestType = type, requestPage = page;
        NetWork.getInstance().getBillList(type, page, new OkHttpClientManager.ResultCallback<BillResult>() {
            @Override
            public void onError(Request request, Exception e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(BillResult response) {
                // A reply for a tab the user has left, or for a page already loaded since, is
                // dropped; the new tab's own request fills the list.
                if (requestType != type || requestPage != page) {
                    return;
                }
                if (response == null || response.getC() == null) {
                    adapter.loadMoreFail();
                    return;
                }
                // Page 1 replaces the rows left from the other tab; later pages append.
                if (page == 1) {
                    adapter.setNewData(response.getC().getLists());
                } else {
                    adapter.addData(response.getC().getLists());
                }
                page++;
                // Paging ends once now_page reaches total_page, e.g. 5 of 5.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }
}
