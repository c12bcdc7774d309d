/*
 * Shows a paged list of games, each with a horizontal strip of coupons the user can claim, inside
 * a scroll view whose title bar changes look as the header image scrolls away. onCreate builds the
 * animations, views and outer list, then fetches page 1. getData appends each page to datas, which
 * the outer adapter displays, and the adapter's load-more callback advances pagecode and calls
 * getData again until isOver is set. Tapping a coupon calls ReceiveCoupon, which claims it in the
 * background, removes it from its strip and, if that strip empties, clears everything and reloads
 * from page 1.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.LoadDialog;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.CounponHallResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CouponHallActivity extends BaseActivity {

    private View top_view;
    private RelativeLayout top_re;
    private ImageView top_image;
    private ImageView back;
    private TextView title;
    private TextView my_discount;

    private Animation alphaAnimation1;
    private Animation alphaAnimation2;

    private NestedScrollView scroll;

    private RecyclerView discount_list;

    private CouponListAdapter couponAdapter;

    private LoadDialog loadDialog;
    /**
     * Height is the title bar's height and ImageHeight the header image's. Both stay 0 until the
     * delayed reads in initview run, so scroll events before then compare against zeros.
     */
    private int Height = 0;
    private int ImageHeight = 0;

    /**
     * True while the bar is in its transparent state over the image. The solid branch of the
     * scroll listener only acts when this is true, so the bar is never switched to solid before it
     * has first been switched to transparent.
     */
    private boolean istop = false;

    /**
     * The outer adapter displays this list. getData appends to it and ReceiveCoupon clears it, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<CounponHallResult.CBean.ListsBeanX> datas = new ArrayList<>();
    /**
     * Next page to request, starting at 1 and sent as a string; isOver becomes true once the
     * server's now_page reaches total_page.
     */
    private int pagecode = 1;
    private boolean isOver = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_hall);
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true,0f).init();
        loadDialog = new LoadDialog(this);
        // Order matters: the scroll listener in initview uses the animations, and couponAdapter
        // must exist before getData's callbacks call loadMoreFail or loadMoreEnd on it.
        initanimation();
        initview();
        initList();
        getData();
    }

    private void initList() {
        discount_list = findViewById(R.id.discount_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        discount_list.setLayoutManager(linearLayoutManager);

        couponAdapter = new CouponListAdapter(datas);
        discount_list.setAdapter(couponAdapter);
        couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 1 arrives with total_page 3, so isOver stays false; scrolling to
                // the end sets pagecode to 2 and fetches it.
                if (isOver){
                    couponAdapter.loadMoreEnd();
                }else {
                    pagecode++;
                    getData();
                }
            }
        },discount_list);

        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only game_rv_item is registered as a clickable child in convert, so the switch
                // has a single case; the game id goes out as a string extra.
                switch (view.getId()){
                    case R.id.game_rv_item:
                        Intent intent = new Intent(CouponHallActivity.this,GameDetailActivity.class);
                        intent.putExtra("gid",""+datas.get(position).getId());
                        intent.putExtra("h5",false);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Shown whenever datas is empty, including before the first response arrives.
        couponAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void initanimation() {
        alphaAnimation1 = AnimationUtils.loadAnimation(this, R.anim.anim_gone);
        // Fill-after keeps the animation's final state once it ends instead of snapping back.
        alphaAnimation1.setFillEnabled(true);
        alphaAnimation1.setFillAfter(true);

        alphaAnimation2 = AnimationUtils.loadAnimation(this, R.anim.anim_visi);
        alphaAnimation2.setFillEnabled(true);
        alphaAnimation2.setFillAfter(true);
    }

    private void initview() {

        top_image = findViewById(R.id.top_image);
        // The height is read one second later so the image has been laid out; until then
        // ImageHeight is 0.
        top_image.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageHeight = top_image.getHeight();
            }
        }, 1000);

        top_view = findViewById(R.id.top_view);
        title = findViewById(R.id.title);
        my_discount = findViewById(R.id.my_discount);
        my_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skipWithLogin(CouponHallActivity.this,MyCouponRecordActivity.class);
            }
        });
        scroll = findViewById(R.id.scroll);
        // Switches the title bar between transparent and solid once the header image scrolls under it
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Example with ImageHeight 600 and Height 150: at scrollY 500 the gap is 100,
                // below 150, so the bar goes solid; at scrollY 400 the gap is 200, so it goes
                // transparent. A gap of exactly 150 matches neither branch and leaves the state
                // unchanged.
                if (ImageHeight - scrollY < Height) {
                    if (istop) {
                        // Rebuilds both animations so the fade starts from fresh objects instead
                        // of ones that have already run.
                        initanimation();
                        top_re.setBackgroundColor(Color.parseColor("#ffffff"));
                        back.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_black)));
                        title.setTextColor(Color.parseColor("#000000"));
                        my_discount.setTextColor(Color.parseColor("#000000"));
                        top_view.setVisibility(View.VISIBLE);
                        // setAnimation only attaches the animation; it then plays as the
                        // visibility change redraws the image.
                        top_image.setAnimation(alphaAnimation2);
                        top_image.setVisibility(View.INVISIBLE);
                        istop = false;
                    }
                } else if (ImageHeight - scrollY > Height) {
                    if (!istop) {
                        top_re.setBackgroundColor(Color.parseColor("#00ffffff"));
                        back.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_white)));
                        title.setTextColor(Color.parseColor("#ffffff"));
                        my_discount.setTextColor(Color.parseColor("#ffffff"));
                        top_view.setVisibility(View.GONE);
                        top_image.setAnimation(alphaAnimation1);
                        top_image.setVisibility(View.VISIBLE);
                    }
                    // Set on every event in this branch, not only when the look changes; the guard
                    // above keeps the style calls from repeating.
                    istop = true;
                }

            }
        });

        top_re = findViewById(R.id.top_re);
        // top_re is looked up after the scroll listener is registered, but the listener only reads
        // it when a scroll event fires.
        top_re.postDelayed(() -> Height = top_re.getHeight(), 1000);

        back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            finish();
        });
    }


    public void getData(){
        NetWork.getInstance().getCounponHallData("" + pagecode, new OkHttpClientManager.ResultCallback<CounponHallResult>() {
            @Override
            public void onError(Request request, Exception e) {
                loadDialog.dismiss();
                // The failed page is asked for again when the user retries.
                pagecode--;
                couponAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(CounponHallResult response) {
                loadDialog.dismiss();

                // A value of "1" in field a means success. On any other result, or an empty list,
                // neither the list nor the load-more state changes.
                if (response!=null && "1".equals(response.getA())){
                    if (response.getC()!=null && response.getC().getLists()!=null && response.getC().getLists().size()>0){
                        datas.addAll(response.getC().getLists());
                        couponAdapter.notifyDataSetChanged();
                        // Example: now_page 3 of total_page 3 sets isOver and shows the end
                        // footer; now_page 2 of 3 calls loadMoreComplete so the next scroll can
                        // request page 3.
                        if (response.getC().getNow_page()>=response.getC().getTotal_page()){
                            isOver = true;
                            couponAdapter.loadMoreEnd();
                        }else {
                            couponAdapter.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }

    /**
     * cid is the coupon id, position its index in the strip, and adapter the strip that shows it.
     * The network call runs in doInBackground, and the UI updates happen in onPostExecute on the
     * main thread.
     */
    private void ReceiveCoupon(String cid,int position,DiscountAdapter adapter){
        new AsyncTask<Void,Void,ABCResult>(){

            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(CouponHallActivity.this).ReceiveDjq(cid);
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                super.onPostExecute(abcResult);
                if (abcResult!=null){
                    if (abcResult.getA().equals("1")){
                        adapter.remove(position);
                        // Claiming the last coupon in a strip reloads the whole list from page 1
                        // instead of removing just that game's row: datas is cleared, pagecode
                        // goes back to 1, isOver to false, and getData runs again.
                        if (adapter.getData().size()==0){
                            datas.clear();
                            couponAdapter.notifyDataSetChanged();
                            pagecode = 1;
                            isOver = false;
                            getData();
                        }
                        Toast.makeText(CouponHallActivity.this, "领取成功查看抵扣券可前往:首页->抵扣券大厅->我的抵扣券记录中查看", Toast.LENGTH_LONG).show();
                    }else {
                        // Field b carries the server's message for a refused claim.
                        Toast.makeText(CouponHallActivity.this, abcResult.getB(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CouponHallActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    class CouponListAdapter extends BaseQuickAdapter<CounponHallResult.CBean.ListsBeanX, BaseViewHolder>{

        /**
         * Shared by every row: a fallback image when loading fails, and corners rounded with
         * radius 10.
         */
        RequestOptions options = new RequestOptions().error(R.mipmap.no_png).transform(new RoundedCorners(10));

        public CouponListAdapter(List<CounponHallResult.CBean.ListsBeanX> data) {
            super(R.layout.coupon_hall_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CounponHallResult.CBean.ListsBeanX item) {
            ImageView game_item_sdv = helper.getView(R.id.game_item_sdv);

            helper.addOnClickListener(R.id.game_rv_item);
            // A row with id 0 applies to all games, so it shows the box icon and a fixed label and
            // hides li2 instead of showing game details.
            if (item.getId()==0){
                Glide.with(CouponHallActivity.this).load(R.mipmap.wancms_box_icon).apply(options).into(game_item_sdv);
                helper.setText(R.id.tv_game_name,"全部游戏");
                helper.setVisible(R.id.li2,false);
            }else {
                Glide.with(CouponHallActivity.this).load(item.getPic1()).apply(options).into(game_item_sdv);
                helper.setText(R.id.tv_game_name,item.getGamename());
                helper.setText(R.id.game_type,item.getTypeword());
                helper.setText(R.id.game_size,item.getGamesize());
                helper.setText(R.id.game_number,item.getDownloadnum()+"人在玩");
            }

            List<CounponHallResult.CBean.ListsBeanX.ListsBean> discountDatas = new ArrayList<>();

            RecyclerView coupon_list = helper.getView(R.id.list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CouponHallActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            coupon_list.setLayoutManager(linearLayoutManager);

            // A new layout manager and inner adapter are built each time a row is bound, so the
            // click position below always indexes this row's item.getLists().
            DiscountAdapter discountAdapter = new DiscountAdapter(item.getLists());

            discountAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (MyApplication.isLogined){
                        // The coupon id is taken from the row's list at the clicked position. The
                        // claim is only sent when MyApplication.isLogined is set; otherwise the
                        // user is asked to log in first.
                        ReceiveCoupon(""+item.getLists().get(position).getId(),position,discountAdapter);
                    }else {
                        Toast.makeText(CouponHallActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            coupon_list.setAdapter(discountAdapter);
        }
    }

    class DiscountAdapter extends BaseQuickAdapter<CounponHallResult.CBean.ListsBeanX.ListsBean, BaseViewHolder> {

        public DiscountAdapter(List<CounponHallResult.CBean.ListsBeanX.ListsBean> data) {
            super(R.layout.discount_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CounponHallResult.CBean.ListsBeanX.ListsBean discount) {
            // A coupon with gid 0 gets the second background and any other gets the first,
            // matching the all-games row in the outer list.
            if (discount.getGid()==0){
                helper.setBackgroundRes(R.id.li1,R.mipmap.wancms_discount_item_bg2);
            }else {
                helper.setBackgroundRes(R.id.li1,R.mipmap.wancms_discount_item_bg1);
            }
            helper.setText(R.id.coupon_number,""+discount.getCoupon_money());
            // Shows pay_money as the minimum purchase at which the coupon can be used.
            helper.setText(R.id.need_number,"满" + discount.getPay_money() + "元可用");
            helper.setText(R.id.discount_name,discount.getName());
            helper.setText(R.id.endtime,discount.getTime());
        }
    }
}
