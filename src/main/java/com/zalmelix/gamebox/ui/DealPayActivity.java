/*
 * Shows one trade item handed over in intent extras and pays for it by Alipay or WeChat. onCreate
 * reads the extras into fields before building the views, because the views display those fields,
 * and then shows the buy-notice dialog. The selector clicks change payWay. The pay button runs a
 * background request that asks the server for an order. A successful response goes either to the
 * Alipay PayTask on a pool thread, which reports back through the handler, or to a WeChat PayReq
 * sent through the lazily created IWXAPI.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.PayResult;
import com.zalmelix.gamebox.domain.ResultCode;
import com.zalmelix.gamebox.fragment.DialogDealBuyNotice;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.ThreadPoolManager;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
购买商品支付界面
 */
public class DealPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in getData.
     */
    public static final String DEAL_ID = "DEAL_ID";
    public static final String DEAL_PIC = "DEAL_PIC";
    public static final String DEAL_GAMENAME = "DEAL_GAMENAME";
    public static final String DEAL_TITLE = "DEAL_TITLE";
    public static final String DEAL_DESC = "DEAL_DESC";

    /**
     * The price stays a string: it is shown as-is and sent unchanged as the order amount.
     */
    public static final String DEAL_PRICE = "DEAL_PRICE";
    /**
     * Message code that links the pool thread in payTask to the handler below.
     */
    private static final int RQF_PAY = 1000;
    private static final String PAYWAY_ZFB = "zfb";
    private static final String PAYWAY_WX = "wx";
    /**
     * Alipay is chosen until the user taps the WeChat selector.
     */
    private String payWay = PAYWAY_ZFB;
    /**
     * Holds the Alipay order string only briefly, on its way from the server response to payTask.
     */
    private JSONObject payDate;
    /**
     * Created on the first successful WeChat order response and reused by later taps on this
     * screen.
     */
    private IWXAPI WXapi;

    private String dealId;
    private String dealPic;
    private String dealGameName;
    private String dealTitle;
    private String dealDesc;
    private String dealPrice;

    /**
     * Created while the activity is being constructed, so it is bound to the main looper. The
     * Alipay result posted from the pool thread is therefore shown on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    // msg.obj is the map returned by PayTask.payV2, set in payTask.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(DealPayActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DealPayActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView imageZfbCheck;
    private ImageView imageWXCheck;
    private Button btnPay;
    private ImageView imageGame;
    private TextView textTitle;
    private TextView textGameName;
    private TextView textPrice;
    private ImageView imageLeft;
    private TextView activityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_pay);
        APPUtil.settoolbar(getWindow(),this);
        // Must run before intiViews, which copies these fields into the views.
        getData(getIntent());
        intiViews();
        // Shown on every onCreate, including when the activity is recreated.
        DialogDealBuyNotice.showDialog(getSupportFragmentManager());
    }
    /**
     * Any missing extra is left null, and that null is later shown in a view or sent to the
     * server.
     */
    private void getData(Intent intent) {
        dealId = intent.getStringExtra(DEAL_ID);
        dealPic = intent.getStringExtra(DEAL_PIC);
        dealGameName = intent.getStringExtra(DEAL_GAMENAME);
        dealTitle = intent.getStringExtra(DEAL_TITLE);
        dealDesc = intent.getStringExtra(DEAL_DESC);
        dealPrice = intent.getStringExtra(DEAL_PRICE);
    }
    private void intiViews() {
        activityTitle = findViewById(R.id.toolbar_title);
        activityTitle.setText("购买商品");
        imageLeft = findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_time)).setText("商品信息");
        imageGame = findViewById(R.id.iv);
        textTitle = findViewById(R.id.tv_title);
        textGameName = findViewById(R.id.tv_game);
        textPrice = findViewById(R.id.tv_price);

        // Glide loads the picture URL asynchronously and ties the request to this activity's
        // lifecycle.
        Glide.with(DealPayActivity.this).load(dealPic).into(imageGame);
        textTitle.setText(dealTitle);
        textGameName.setText(dealGameName);
        textPrice.setText(dealPrice);

        imageZfbCheck = findViewById(R.id.image_zfb_check);
        imageWXCheck = findViewById(R.id.image_wx_check);
        imageZfbCheck.setOnClickListener(this);
        imageWXCheck.setOnClickListener(this);
        btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two selector taps only swap the check images and set payWay. The pay tap reads
        // payWay at that moment to pick the branch.
        switch (v.getId()) {
            case R.id.image_zfb_check:
                payWay = PAYWAY_ZFB;
                imageZfbCheck.setImageResource(R.mipmap.deal_check1);
                imageWXCheck.setImageResource(R.mipmap.deal_check2);
                break;
            case R.id.image_wx_check:
                payWay = PAYWAY_WX;
                imageZfbCheck.setImageResource(R.mipmap.deal_check2);
                imageWXCheck.setImageResource(R.mipmap.deal_check1);
                break;
            case R.id.btn_pay:
                if (payWay.equals(PAYWAY_ZFB)) {
                    //向服务器获取数据
                    new AsyncTask<Void,Void, ResultCode>(){
                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            // Each order gets a fresh number from getOutTradeNo, plus the
                            // username, the agent id and the deal fields read from the intent.
                            ResultCode resultCode = GetDataImpl.getInstance(DealPayActivity.this).
                                    OfficialDeal(payWay, dealPrice, MyApplication.username,
                                            getOutTradeNo(), APPUtil.getAgentId(DealPayActivity.this),
                                            dealTitle ,dealDesc,dealId);
                            return resultCode;
                        }
                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            // The server signals success with code "1". Anything else, or no
                            // response, falls to the else branch.
                            if ((resultCode != null) && ("1".equals(resultCode.code))){
                                LogUtils.e("支付宝支付服务器返回数据：：：：："+ resultCode.data);
                                try {
                                    // With org.json, putting a null value removes the key, so
                                    // getString then throws. A null data string therefore ends in
                                    // the server-error toast rather than a call to payTask.
                                    payDate = new JSONObject();
                                    payDate.put("PRIVATE", resultCode.data);
                                    payTask(payDate.getString("PRIVATE"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(DealPayActivity.this, "服务端异常请稍后重试！", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // The server's own message is preferred, and the local text is
                                // used only when there is no response or no message.
                                String msg = resultCode == null || resultCode.msg == null ? "支付宝本地服务器错误！" : resultCode.msg;
                                Toast.makeText(DealPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                } else {
                    new AsyncTask<Void,Void, ResultCode>(){
                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            try {
                                // Any exception here becomes a null result, which onPostExecute
                                // reports with the local WeChat error text.
                                ResultCode resultCode = GetDataImpl.getInstance(getApplicationContext()).
                                        OfficialWXDeal(payWay, dealPrice, MyApplication.username,
                                                getOutTradeNo(), APPUtil.getAgentId(DealPayActivity.this),dealTitle,dealDesc,dealId);
                                return resultCode;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            if ((resultCode != null) && ("1".equals(resultCode.code))){
                                // resultCode.data is the JSON text whose payment fields are parsed
                                // below, and it is passed whole to createWXAPI and registerApp.
                                String appId = resultCode.data;
                                LogUtils.e("微信支付服务器返回数据：：：：："+ resultCode.data);
                                if (WXapi == null) {
                                    WXapi = WXAPIFactory.createWXAPI(DealPayActivity.this, appId, true);
                                }
                                // Stops without closing the screen, so the user can install WeChat
                                // and tap pay again.
                                if (!WXapi.isWXAppInstalled()) {
                                    Toast.makeText(DealPayActivity.this, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // 将该app注册到微信
                                WXapi.registerApp(appId);
                                // Each PayReq field is copied from the server's JSON under
                                // lowercase keys ("appid", "partnerid", "prepayid" and so on). A
                                // missing key throws JSONException and skips the remaining fields.
                                PayReq request = new PayReq();
                                try {
                                    JSONObject jsonObject=new JSONObject(resultCode.data);
                                    request.appId = jsonObject.getString("appid");
                                    request.partnerId =jsonObject.getString("partnerid");
                                    request.prepayId = jsonObject.getString("prepayid");
                                    request.nonceStr = jsonObject.getString("noncestr");
                                    request.timeStamp = jsonObject.getString("timestamp");
                                    request.packageValue = jsonObject.getString("package");
                                    request.sign = jsonObject.getString("sign");
                                    request.extData = "app data"; // optional
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // sendReq returns false when the request cannot be handed to
                                // WeChat. In that case the screen is closed after the toast.
                                boolean flag = WXapi.sendReq(request);
                                if (!flag) {
                                    Toast.makeText(DealPayActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }else {
                                String msg = resultCode == null || resultCode.msg == null ? "微信本地服务器错误！" : resultCode.msg;
                                Toast.makeText(DealPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }
                break;
            case R.id.toolbar_image_left:
                finish();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result for request code 200 closes this screen, whatever its result code.
        if (requestCode == 200) {
            finish();
        }
    }
    //获取商户订单号：当前毫秒时间加四位随机数
    private String getOutTradeNo() {
        // nextInt(9999) gives 0 to 9998, % 9000 folds this to 0 to 8999, and + 1000 gives a
        // four-digit 1000 to 9999. For example, 9998 becomes 998 and then 1998, appended to the
        // millisecond clock.
        int randomNum = new Random().nextInt(9999) % 9000 + 1000;
        return "" + System.currentTimeMillis() + randomNum;
    }
    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a pool thread. Its result map
     * returns to the UI thread only through the handler.
     */
    private void payTask(final String str) {
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(DealPayActivity.this);
                    // The second argument asks the SDK to show its own loading indicator while it
                    // works.
                    Map<String, String> result = alipay.payV2(str, true);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "支付失败" + e, Toast.LENGTH_SHORT).show();
        }
    }
}
