/*
 * Recharges the platform currency. The user picks a preset amount or types one, chooses WeChat or
 * Alipay, and the activity asks the server for a payment order on a background task, then hands
 * that order to the matching payment SDK. MONEY, isCustom and isWechat are the shared state: the
 * grid, the custom field and the method buttons set them, and the pay button reads them. The
 * balance is fetched on start and again when an Alipay result reports success. Alipay results come
 * back from a worker thread through the handler.
 */
package com.zalmelix.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.PayResult;
import com.zalmelix.gamebox.domain.ResultCode;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.ThreadPoolManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class PtbActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv;
    private TextView tv_ptb_content;
    private TextView tv_count_content;
    private TextView btnWechat;
    private TextView btnZfb;
    private TextView btnPay;
    private VoucherListAdapter adapter;
    private LinearLayout llCustom;
    private EditText etCustom;
    /**
     * True while the custom field is chosen; btn_pay then recomputes MONEY from the typed text.
     */
    private boolean isCustom = false;
    /**
     * Amount sent to the server. Its default of 500 matches the preset checked in initData. A
     * preset tap overwrites it, and so does the custom entry when pay is pressed.
     */
    private double MONEY = 500.00;
    private List<VoucherListBean> data = new ArrayList<>();
    /**
     * True selects WeChat and false selects Alipay. It starts true to match btnWechat being
     * selected in initView.
     */
    private boolean isWechat = true;
    //-------------------------------------------
    //微信支付
    private IWXAPI WXapi;//微信支付对象
    //-------------------------------------------
    //支付宝支付
    private static final int RQF_PAY = 1000;
    /**
     * Order number made by getOutTradeNo before each Alipay request and read by the background
     * task.
     */
    private String orderId;
    private JSONObject payDate;

    //阿里支付handler
    private Handler handler = new Handler() {
        // Built with the default constructor, so it is bound to the thread that created the
        // activity, the main thread. payTask posts Alipay results here so the toasts and the
        // balance refresh run there rather than on the pool thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {   //支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // An empty result string is replaced with a fixed failure text before it is
                    // shown.
                    String result = "".equals(payResult.getResult()) ? "支付失败" : payResult.getResult();
                    // Only status 9000 refreshes the balance. Status 8000 and every other status
                    // just show the result text.
                    if (payResult.getResultStatus().equals("9000")) {   //支付成功
                        refreshTTB();
                        Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();
                    } else if (payResult.getResultStatus().equals("8000")) {    //支付结果确认中
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    } else {        //其他错误
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();   //支付失败
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptb);
        initTitle("平台币充值");
        initView();
        initRV();
        // Loads the balance shown in tv_ptb_content.
        refreshTTB();
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_ptb_content = (TextView) findViewById(R.id.tv_ptb_content);
        tv_count_content = (TextView) findViewById(R.id.tv_count_content);
        tv_count_content.setText(MyApplication.username);
        llCustom = (LinearLayout) findViewById(R.id.ll_custom);
        llCustom.setOnClickListener(this);
        btnWechat = (TextView) findViewById(R.id.btn_wechat);
        btnWechat.setOnClickListener(this);
        // WeChat starts selected, matching isWechat's default.
        btnWechat.setSelected(true);
        btnZfb = (TextView) findViewById(R.id.btn_zfb);
        btnZfb.setOnClickListener(this);
        btnPay = (TextView) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        etCustom = (EditText) findViewById(R.id.et_custom);
        etCustom.setOnClickListener(this);
    }

    private void initRV() {
        initData();
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VoucherListAdapter(data);
        rv.setAdapter(adapter);
        // A preset tap clears every check, leaves custom mode, checks the tapped item and copies
        // its amount into MONEY, then redraws the whole grid.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //取消键盘
            hideSoftKeyboard();
            for (VoucherListBean v : data) {
                v.setChecked(false);
            }
            isCustom = false;
            llCustom.setSelected(false);
            data.get(position).setChecked(true);
            MONEY = data.get(position).getAmount();
            adapter.notifyDataSetChanged();
        });
    }

    private void initData() {
        // Six fixed presets. Index 4 is 500, which is checked by default to agree with MONEY's
        // initial value.
        data.add(new VoucherListBean(10));
        data.add(new VoucherListBean(30));
        data.add(new VoucherListBean(50));
        data.add(new VoucherListBean(100));
        data.add(new VoucherListBean(500));
        data.add(new VoucherListBean(1000));
        //默认500
        data.get(4).setChecked(true);
    }

    private void refreshTTB() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The request body is a JSON object holding the user id under key d. The server's
                // reply string is shown as it is.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("d", MyApplication.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(context).getTTB(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                tv_ptb_content.setText(result);
            }
        }.execute();
    }

    class VoucherListAdapter extends BaseQuickAdapter<VoucherListBean, BaseViewHolder> {
        VoucherListAdapter(List<VoucherListBean> data) {
            super(R.layout.item_ptb, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, VoucherListBean item) {
            helper.setText(R.id.tv_price, item.getAmount() + "元");
            // The price view's selected state mirrors the item's checked flag, which is how the
            // chosen preset is marked. Amounts are doubles, so 10 shows as 10.0元.
            helper.getView(R.id.tv_price).setSelected(item.checked);
        }
    }

    //微信充值
    private void wechatPay() {

        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                // Stays null if the request throws; onPostExecute reports that as no server
                // response.
                ResultCode code = null;
                try {
                    // The description is MONEY times ten plus the currency label. For example,
                    // MONEY 10.0 gives 100.0平台币, because the double is concatenated as text.
                    code = GetDataImpl.getInstance(getApplicationContext()).weChatServer("wx", MONEY, MyApplication.username, "", APPUtil.getAgentId(context), MONEY * 10 + "平台币");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result == null) {
                    Util.toast(context, "服务端未响应");
                    return;
                }
                // Code 1 means the order was created and data carries the payment fields. Any
                // other code shows the server's msg instead.
                if ("1".equals(result.code)) {
                    String wxid;
                    wxid = result.data;
                    LogUtils.e("微信支付服务器返回数据：：：：：" + result.data);
                    // The API object is created on the first payment and reused on later ones.
                    if (WXapi == null) {
                        WXapi = WXAPIFactory.createWXAPI(context, wxid, true);
                    }
                    // Stops before sending anything if WeChat is not installed.
                    if (!WXapi.isWXAppInstalled()) {
                        Toast.makeText(context, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WXapi.registerApp(wxid);
                    PayReq request = new PayReq();

                    try {
                        // Copies each field from the server JSON into the request unchanged. If
                        // parsing fails, the exception is only printed and the request is still
                        // passed to sendReq.
                        JSONObject jsonObject = new JSONObject(result.data);
                        request.appId = jsonObject.getString("appid");
                        request.partnerId = jsonObject.getString("partnerid");
                        request.prepayId = jsonObject.getString("prepayid");
                        request.nonceStr = jsonObject.getString("noncestr");
                        request.timeStamp = jsonObject.getString("timestamp");
                        request.packageValue = jsonObject.getString("package");
                        request.sign = jsonObject.getString("sign");
                        request.extData = "app data"; // optional

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 调用微信SDK进行支付
                    if (!WXapi.sendReq(request)) {
                        // If the SDK does not accept the request, a message is shown and the
                        // activity closes.
                        Toast.makeText(context, "签名失败!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    //支付宝
    private void zfbPay() {
        // Generated on the main thread before the task starts, so doInBackground reads a value
        // already set.
        orderId = getOutTradeNo();
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).alipayServer("zfb", MONEY, MyApplication.username, orderId, MyApplication.imei, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result == null) {
                    Util.toast(context, "服务端未响应");
                    return;
                }
                if ("1".equals(result.code)) {
                    LogUtils.e("支付宝支付服务器返回数据：：：：：" + result.data);
                    try {
                        // The order string passes through payDate unchanged, so payTask receives
                        // result.data itself.
                        payDate = new JSONObject();
                        payDate.put("PRIVATE", result.data);
                        payTask(payDate.getString("PRIVATE"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "服务端异常请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();


    }

    //支付宝支付生成订单号
    private String getOutTradeNo() {
        // Builds the number from a prefix, the current milliseconds and a four-digit suffix.
        // nextInt(9999) gives 0 to 9998, modulo 9000 maps that to 0 to 8999, and adding 1000 gives
        // 1000 to 9999. For example, 9500 becomes 500 and then 1500.
        return "ptb" + System.currentTimeMillis() + (new SecureRandom().nextInt(9999) % (9999 - 1000 + 1) + 1000);
    }

    //支付宝支付准备
    private void payTask(final String orderInfo) {

        try {

            // payV2 waits until the Alipay flow ends, so it runs on a pool thread. Its result map
            // is sent to handler with what set to RQF_PAY.
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PtbActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat:
                isWechat = true;
                btnWechat.setSelected(true);
                btnZfb.setSelected(false);
                btnWechat.setTextColor(getResources().getColor(R.color.common_green_title));
                btnZfb.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                break;
            case R.id.btn_zfb:
                isWechat = false;
                btnWechat.setSelected(false);
                btnZfb.setSelected(true);
                btnZfb.setTextColor(getResources().getColor(R.color.common_green_title));
                btnWechat.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                break;
            case R.id.ll_custom:
            case R.id.et_custom:
                // Choosing the custom field unchecks every preset, focuses the field and shows the
                // keyboard. MONEY keeps its last value until pay reads the text.
                for (VoucherListBean bean : data) {
                    bean.setChecked(false);
                }
                etCustom.setFocusable(true);
                etCustom.requestFocus();
                etCustom.requestFocusFromTouch();
                Util.showKeyboard(this, etCustom);
                isCustom = true;
                adapter.notifyDataSetChanged();
                llCustom.setSelected(true);
                break;
            case R.id.btn_pay:
                if (isCustom) {
                    // The typed value is divided by ten; for example, 300 becomes a MONEY of 30.0.
                    MONEY = Double.valueOf(etCustom.getText().toString()) / 10;
                }
                // isWechat decides which server order request and which SDK are used.
                if (isWechat) {
                    wechatPay();
                } else {
                    zfbPay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A preset amount and whether it is the checked one. The int constructor stores the amount as
     * a double and starts unchecked.
     */
    class VoucherListBean {
        private double amount;
        private boolean checked;

        public VoucherListBean(int amount) {
            this.amount = amount;
            this.checked = false;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }


    }
}
