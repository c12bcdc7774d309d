/*
 * Shows one coin-mall item and lets a logged-in user exchange it. The name comes from the intent
 * and shows at once. Image, price, stock and description fill in after the detail request. A
 * successful exchange opens the exchange records and closes this screen.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.MallDetailResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import okhttp3.Request;

/**
 * 商品详情 of the coin mall ("id", "name"); exchanging leads to the records, where a physical
 * goods gets its address.
 */
public class MallDetailActivity extends BaseActivity {

    /**
     * Item id from the "id" extra, used by both the detail request and the exchange request.
     */
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        initTitle("商品详情");
        gid = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_exchange).setOnClickListener(v -> exchange());
        NetWork.getInstance().getMallDetail(gid, new OkHttpClientManager.ResultCallback<MallDetailResult>() {
            // A failed detail load is silent and leaves only the name on screen.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MallDetailResult response) {
                if (response == null || response.getC() == null) {
                    return;
                }
                // Price is shown with 金币 and stock as 剩余N件, so quantity 5 gives "剩余5件".
                Glide.with(context).load(response.getC().getImage()).into((ImageView) findViewById(R.id.iv_goods));
                ((TextView) findViewById(R.id.tv_price)).setText(response.getC().getPrice() + "金币");
                ((TextView) findViewById(R.id.tv_quantity)).setText("剩余" + response.getC().getQuantity() + "件");
                ((TextView) findViewById(R.id.tv_content)).setText(response.getC().getContent());
            }
        });
    }

    private void exchange() {
        // Logged-out users go to login, and no exchange request is sent.
        if (!MyApplication.isLogined) {
            Util.skip(this, LoginActivity.class);
            return;
        }
        NetWork.getInstance().exchangeGoods(gid, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(context, "网络请求异常");
            }

            @Override
            public void onResponse(ABCResult response) {
                if (response == null) {
                    return;
                }
                // The server's b text is shown whatever the outcome.
                Util.toast(context, response.getB());
                // Only an a of "1" counts as success and moves to the records. Any other value
                // keeps the user on this screen.
                if ("1".equals(response.getA())) {
                    Util.skip(context, ExchageRecordActivity.class);
                    finish();
                }
            }
        });
    }
}
