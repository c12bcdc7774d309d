/*
 * Shows one trade listing loaded by id: its text fields and a vertical strip of tappable pictures.
 * A logged-in user can go on to payment from here. startSelf packs the id and status, and the
 * status only decides whether the buy button shows. The fetched detail is kept so that buy can
 * copy its fields into the payment screen.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.DealDetail;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

/**
 * 商品详情: one listed account. Status 10 is on sale and can be bought; 20 is sold; 0..5 are the
 * user's own records.
 */
public class DealDetailActivity extends BaseActivity {

    private String id;
    /**
     * Set only by a response with a non-null c. It stays null until then, and stays null after a
     * failed request.
     */
    private DealDetail detail;

    /**
     * Callers must pass a status, because a missing extra reads as 0 and hides the buy button.
     */
    public static void startSelf(Context context, String id, int status) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        initTitle("商品详情");
        id = getIntent().getStringExtra("id");
        View btnBuy = findViewById(R.id.btn_buy);
        // Only status 10 shows the button. DealDynamicActivity passes 20, so sold listings open
        // without it.
        btnBuy.setVisibility(getIntent().getIntExtra("status", 0) == 10 ? View.VISIBLE : View.GONE);
        btnBuy.setOnClickListener(v -> buy());
        // The user id goes with the listing id. The reply arrives later, so show runs only after
        // onCreate has returned.
        NetWork.getInstance().requestDealDetail(MyApplication.id, id, new OkHttpClientManager.ResultCallback<DealDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(context, "网络请求异常");
            }

            @Override
            public void onResponse(DealDetail response) {
                // An empty reply leaves the layout defaults on screen and detail null.
                if (response != null && response.getC() != null) {
                    detail = response;
                    show();
                }
            }
        });
    }

    private void show() {
        DealDetail.CBean c = detail.getC();
        ((TextView) findViewById(R.id.tv_title)).setText(c.getTransaction_info().getTitle());
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + c.getTransaction_info().getPrices());
        ((TextView) findViewById(R.id.tv_game)).setText("游戏：" + c.getGameinfo().getGamename());
        ((TextView) findViewById(R.id.tv_server)).setText("区服：" + c.getTransaction_info().getServer());
        ((TextView) findViewById(R.id.tv_device)).setText("系统：" + c.getGameinfo().getDevice_type2());
        ((TextView) findViewById(R.id.tv_xiaohao)).setText("小号：" + c.getTransaction_info().getNickname());
        ((TextView) findViewById(R.id.tv_desc)).setText(c.getTransaction_info().getDescribe());
        // One ImageView per picture URL is added in list order, each with 10 px of space below it.
        LinearLayout pics = findViewById(R.id.ll_pics);
        List<String> urls = c.getTransaction_info().getPic();
        for (int i = 0; i < urls.size(); i++) {
            // A final copy of the loop counter lets each picture open the viewer at its own
            // position; the third picture passes index 2.
            final int index = i;
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setPadding(0, 0, 0, 10);
            Glide.with(this).load(urls.get(i)).into(image);
            image.setOnClickListener(v -> {
                Intent intent = new Intent(this, ImageActivity.class);
                // The viewer gets the whole URL array, so it can page through every picture
                // starting from the tapped one.
                intent.putExtra("imgurl", urls.toArray(new String[0]));
                intent.putExtra("index", index);
                startActivity(intent);
            });
            pics.addView(image);
        }
    }

    private void buy() {
        // The login check comes first, so a logged-out user is sent to login even before the
        // detail has loaded.
        if (!MyApplication.isLogined) {
            Util.skip(this, LoginActivity.class);
            return;
        }
        // A tap before the detail arrives does nothing.
        if (detail == null) {
            return;
        }
        DealDetail.CBean c = detail.getC();
        List<String> urls = c.getTransaction_info().getPic();
        Intent intent = new Intent(this, DealPayActivity.class);
        intent.putExtra(DealPayActivity.DEAL_ID, id);
        // The first picture serves as the cover. An empty list sends an empty string instead of
        // failing on get(0).
        intent.putExtra(DealPayActivity.DEAL_PIC, urls.isEmpty() ? "" : urls.get(0));
        intent.putExtra(DealPayActivity.DEAL_GAMENAME, c.getGameinfo().getGamename());
        intent.putExtra(DealPayActivity.DEAL_TITLE, c.getTransaction_info().getTitle());
        intent.putExtra(DealPayActivity.DEAL_PRICE, c.getTransaction_info().getPrices());
        intent.putExtra(DealPayActivity.DEAL_DESC, c.getTransaction_info().getDescribe());
        startActivity(intent);
    }
}
