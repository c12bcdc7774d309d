/*
 * Lists the user's coupons under tabs, loading pages from GetMyCouponRecord for the coupon type
 * that the selected tab maps to. getData sends the current type and page and remembers both. A
 * reply is used only if neither has changed; it then replaces the list (page 1) or is appended to
 * it, and pagecode moves on. Tapping a coupon tied to one game opens that game's detail screen,
 * except when type is 0.
 */
package com.zalmelix.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CouponMyRecordResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.view.Navigation;

import java.util.List;

import okhttp3.Request;

public class MyCouponRecordActivity extends Activity {
    private TabLayout my_tab;
    private RecyclerView list;
    /**
     * Starts at 1, which is the value that tab position 0 maps to in onTabSelected.
     */
    private int type=1;
    private ListAdapter listAdapter;
    /**
     * Page to request next. It only advances after a usable reply, so a page that failed is asked
     * for again on the next load-more.
     */
    private int pagecode=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counpon_my_record);
        ImmersionBar.with(this).statusBarColor(R.color.toolbarcolor)
                .statusBarDarkFont(true,0f).init();
        Navigation navigation=findViewById(R.id.navigation);
        navigation.setFinish(this);
        my_tab = findViewById(R.id.my_tab);
        my_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resetting to page 1 makes the reply replace the old tab's rows instead of being
                // appended to them.
                pagecode=1;
                // Maps the tab position to a type as |position - 1|: position 0 gives 1, and
                // position 1 gives 0.
                type=Math.abs(tab.getPosition()-1);
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        list=findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; the first page is put in with setNewData.
        listAdapter=new ListAdapter(null);
        list.setAdapter(listAdapter);

        listAdapter.setOnLoadMoreListener(()->{
            getData();
        },list);
        listAdapter.setOnItemClickListener((adapter,view,position)->{
            if (type==0){
                return;
            }
            // A gid of 0 marks a general coupon, which has no single game to open.
            if (listAdapter.getItem(position).getGid()==0){
                return;
            }
            startActivity(new Intent(this,GameDetailActivity.class).putExtra("gid",""+listAdapter.getItem(position).getGid()));

        });

        listAdapter.setEmptyView(R.layout.layout_empty );
        getData();
    }
    private void getData() {
        // The type and page are copied so that the reply can be checked against the state current
        // when it arrives.
        final int requestType = type, requestPage = pagecode;
        NetWork.getInstance().GetMyCouponRecord(pagecode, type, new OkHttpClientManager.ResultCallback<CouponMyRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(CouponMyRecordResult response) {
                // A reply for a tab the user has left, or for a page already loaded since, is
                // dropped; the new tab's own request fills the list.
                if (requestType != type || requestPage != pagecode) {
                    return;
                }
                if(response == null) {
                    listAdapter.loadMoreFail();
                }else{
                    if(pagecode==1){
                        // Page 1 replaces all rows, which also removes the previous tab's coupons.
                        // Later pages are appended only when they contain rows.
                        listAdapter.setNewData(response.getLists());
                    }else{
                        if(response.getLists()!=null&&response.getLists().size()>0){
                            listAdapter.addData(response.getLists());
                        }
                    }
                    pagecode++;
                    // The list ends once now_page reaches total_page; for example, page 2 of 2
                    // calls loadMoreEnd.
                    if(response.getNow_page() >= response.getTotal_page()) {
                        listAdapter.loadMoreEnd();
                    }else{
                        listAdapter.loadMoreComplete();
                    }
                }

            }
        });
    }
    class ListAdapter extends BaseQuickAdapter<CouponMyRecordResult.ListsBean,BaseViewHolder> {

        ListAdapter(List<CouponMyRecordResult.ListsBean> data) {
            super(R.layout.discount_item2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponMyRecordResult.ListsBean item) {
            // convert reads the activity's current type, so every row is drawn with the background
            // for the tab now shown.
            if(type==0) {
                //失效优惠券
                helper.setBackgroundRes(R.id.li1,R.mipmap.wancms_discount_item_bg3);
            } else if(item.getGid()==0) {
                //通用券
                helper.setBackgroundRes(R.id.li1,R.mipmap.wancms_discount_item_bg2);
            }else{
                //专属券
                helper.setBackgroundRes(R.id.li1,R.mipmap.wancms_discount_item_bg1);
            }
            helper.setText(R.id.coupon_number,""+item.getCoupon_money());
            helper.setText(R.id.need_number,"满"+item.getPay_money()+"元可用");
            helper.setText(R.id.discount_name,item.getCoupon_name());

            helper.setText(R.id.endtime,item.getTime());

            helper.setText(R.id.game_name,"仅限"+item.getGamename()+"可用");

        }
    }
}
