/*
 * Lists rebate entries in one RecyclerView, with the selected tab choosing which list the server
 * returns. Each tab selection calls getData. getData fetches for that tab index and stamps every
 * row with the index as its item type, so tab 0 rows use the apply layout and tab 1 rows the
 * record layout. Tapping an apply row, or a record row whose state is "-1", opens
 * RebateInfoActivity with that row's fields. The copy button on record rows copies the row's
 * ext_pt.
 */
package com.zalmelix.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.RebateResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;
import com.zalmelix.gamebox.view.Navigation;

import java.util.List;

import okhttp3.Request;

/**
 * 返利页面
 */
public class RebateActivity extends BaseActivity {

    private RebateAdapter rebateAdapter;
    /**
     * Read both when a request starts and when its reply arrives, to tell whether the user has
     * switched tabs meanwhile.
     */
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        APPUtil.settoolbar(getWindow(),this);
        initViews();
    }

    private void initViews() {
        Navigation navigation = findViewById(R.id.navigation);
        navigation.setFinish(this);
        // Must run before the first getData, since the callbacks write to rebateAdapter.
        initRv();
        tabLayout = findViewById(R.id.tab_layout_event);
        // Only onTabSelected reloads, so tapping the tab already shown does not fetch again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Initial load for whichever tab is selected when the screen opens.
        getData();
    }

    private void initRv() {
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; data arrives only through setNewData in getData.
        rebateAdapter = new RebateAdapter(null);
        rv.setAdapter(rebateAdapter);
        rebateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type 0 (apply) rows pass date and user_amount. Type 1 (record) rows open the form
            // only when rejected ("-1"), passing time, money and ext_pt. Record rows with any
            // other state do nothing on tap.
            if (rebateAdapter.getItem(position).getItemType() == 0){
                RebateInfoActivity.startSelf(context, MyApplication.username,
                        rebateAdapter.getData().get(position).getDate(),
                        rebateAdapter.getData().get(position).getGid(),
                        rebateAdapter.getData().get(position).getAddition(),
                        rebateAdapter.getData().get(position).getUser_amount(),
                        rebateAdapter.getData().get(position).getGamename(),
                        rebateAdapter.getData().get(position).getH5());
            }else if (rebateAdapter.getItem(position).getItemType() == 1 &&
                    "-1".equals(rebateAdapter.getData().get(position).getState())){
                RebateInfoActivity.startSelf(context, MyApplication.username,
                        rebateAdapter.getData().get(position).getTime(),
                        rebateAdapter.getData().get(position).getGid(),
                        rebateAdapter.getData().get(position).getAddition(),
                        rebateAdapter.getData().get(position).getMoney(),
                        rebateAdapter.getData().get(position).getGamename(),
                        rebateAdapter.getData().get(position).getExt_pt(),
                        rebateAdapter.getData().get(position).getH5());
            }
        });

        // Only record rows register tv_copy in convert, so this fires only for tab 1 rows.
        rebateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_copy){
                Util.copyString(context,rebateAdapter.getItem(position).getExt_pt());
            }
        });
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding comes
        // first.
        rebateAdapter.bindToRecyclerView(rv);
        rebateAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData() {
        // Captured at request time; both callbacks compare it with the tab selected when the reply
        // lands.
        final int tab = tabLayout.getSelectedTabPosition();
        NetWork.getInstance().getRebateData(tab, new OkHttpClientManager.ResultCallback<RebateResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request clears the list only if its tab is still shown. Otherwise it
                // would blank the newer tab's rows.
                if (tab == tabLayout.getSelectedTabPosition()) {
                    rebateAdapter.setNewData(null);
                }
            }

            @Override
            public void onResponse(RebateResult response) {
                // A reply for a tab the user has left is dropped; that tab's rows would take the
                // new tab's layout.
                if (tab != tabLayout.getSelectedTabPosition()) {
                    return;
                }
                // A null response or a null row list both empty the list, which shows
                // layout_empty.
                if (response != null && response.getC() != null){
                    for (RebateResult.CBean bean : response.getC()){
                        // Equal to tab here because of the check above. For example, a reply for
                        // tab 1 marks every row type 1, so convert renders each with
                        // item_rebate_record.
                        bean.setItemType(tabLayout.getSelectedTabPosition());
                    }
                    rebateAdapter.setNewData(response.getC());
                }else {
                    rebateAdapter.setNewData(null);
                }
            }
        });
    }

    /**
     * Maps item type 0 to the apply layout and type 1 to the record layout. These are the only
     * values getData assigns.
     */
    class RebateAdapter extends BaseMultiItemQuickAdapter<RebateResult.CBean,BaseViewHolder>{

        RebateAdapter(List<RebateResult.CBean> data) {
            super(data);
            addItemType(0, R.layout.item_rebate_apply);
            addItemType(1, R.layout.item_rebate_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, RebateResult.CBean item) {
            switch (helper.getItemViewType()){
                case 0:
                    helper.setText(R.id.text_rebate_game_name,item.getGamename())
                            .setText(R.id.text_rebate_money,item.getUser_amount())
                            .setText(R.id.text_rebate_time,item.getDate());
                    break;
                case 1:
                    // The status view is first given the raw state. The known codes -1, 0, 1 and 2
                    // then replace it with a message; any other code stays shown as is.
                    helper.setText(R.id.text_rebate_game_name,item.getGamename())
                            .setText(R.id.text_rebate_money,item.getMoney())
                            .setText(R.id.text_rebate_time,item.getUptime())
                            .setText(R.id.text_apply_status,item.getState())
                            .setText(R.id.tv_notice, "备注："+item.getExt_pt())
                            .addOnClickListener(R.id.tv_copy)
                    ;
                    if ("-1".equals(item.getState())){
                        helper.setText(R.id.text_apply_status,"被驳回,请重新申请");
                        ((TextView)helper.getView(R.id.text_apply_status)).setTextColor(Color.parseColor("#e21242"));
                    }else if ("0".equals(item.getState())){
                        helper.setText(R.id.text_apply_status,"审核中");
                    }else if ("1".equals(item.getState())){
                        helper.setText(R.id.text_apply_status,"申请成功");
                    }else if ("2".equals(item.getState())){
                        helper.setText(R.id.text_apply_status,"处理中");
                    }
                    break;
            }
            // Runs for both row types. no_png is shown while the icon loads and if loading fails.
            Glide.with(mContext).load(item.getImage())
                    .apply(new RequestOptions()
                        .error(R.mipmap.no_png)
                        .placeholder(R.mipmap.no_png))
                    .into((ImageView) helper.getView(R.id.game_icon));
        }
    }
}
