/*
 * Shows VIP membership price tiers in a four-column grid and lets the user pay for the chosen tier
 * through Alipay or WeChat. initView builds the list, getPrice fills it from the network, and the
 * adapter keeps one selected item that the pay button and both payment tasks read. Each payment
 * task asks the server for an order carrying a fresh trade number. The Alipay result comes back to
 * the main thread through handler, and a success there, like every onResume, reloads the
 * membership status shown in the navigation bar.
 */
package com.zalmelix.gamebox.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.databinding.ActivityVipBinding;
import com.zalmelix.gamebox.dialog.PayDialog;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.PayResult;
import com.zalmelix.gamebox.domain.ResultCode;
import com.zalmelix.gamebox.domain.VipStatus;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.ThreadPoolManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPActivity extends BaseDataBindingActivity<ActivityVipBinding> implements View.OnClickListener {

    /**
     * Created in initPrice, so it is null until initView has run; the pay click and both payment
     * tasks read the current selection from it.
     */
    private ListAdapter listAdapter;

    @Override
    protected void initView() {

        mBinding.navigation.setFinish(this);

        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();

        initPrice();
    }

    private void initPrice() {
        // Four columns, one per entry of title.
        mBinding.rv.setLayoutManager(new GridLayoutManager(this, 4));
        listAdapter = new ListAdapter(new ArrayList<VipPrice>());
        mBinding.rv.setAdapter(listAdapter);

        // A tap only moves the highlight; payment starts from the tv_pay button.
        listAdapter.setOnItemClickListener((adapter, view, position) -> listAdapter.setSelected(position));

        // Requested after the adapter is attached, because onResponse writes straight into
        // listAdapter.
        getPrice();
    }

    private void getPrice() {
        NetWork.getInstance().getVipPriceList(new OkHttpClientManager.ResultCallback<List<VipPrice>>() {
            @Override
            public void onResponse(List<VipPrice> response) {
                if (null == response) {
                    return;
                }
                // Only the first title.length items get a tier index, a label and a selection
                // flag. With five items of 30 days each, indices 0 to 3 get names such as
                // 黄金会员(30天) for index 1, and item 4 keeps its server name and title 0.
                for (int i = 0; i < Math.min(response.size(), title.length); i++) {
                    response.get(i).setTitle(i);
                    response.get(i).setName(title[i] + "(" + response.get(i).getTime() + "天)");
                    // Pre-selects item 0, which matches the adapter's starting selectedPosition of
                    // 0.
                    response.get(i).setSelected(i == 0);
                }
                listAdapter.setNewData(response);
            }

            // Errors are dropped, so the grid keeps whatever it showed before.
            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Labels for tier indices 0 to 3; the same index picks the icon and colour in
     * ListAdapter.convert.
     */
    private String[] title = {"白银会员", "黄金会员", "铂金会员", "钻石会员"};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gain:
                new GetVipReward().execute();
                break;
            case R.id.tv_service:
                Util.skip(this, DealServiceActivity.class);
                break;
            case R.id.tv_pay:
                VipPrice selected = listAdapter.getSelected();
                // No tier to pay for while the price list is empty.
                if (selected == null) {
                    break;
                }
                // The dialog shows the tier picked now, but each payment task reads the selection
                // again when it runs in the background.
                new PayDialog(this).setName(selected.getName()).setPrice(selected.getPrice()).setListener(new PayDialog.OnListener() {
                    @Override
                    public void onAlipay() {
                        new Alipay().execute();
                    }

                    @Override
                    public void onWechat() {
                        new WechatPay().execute();
                    }
                }).show();
                break;
        }
    }

    class ListAdapter extends BaseQuickAdapter<VipPrice, BaseViewHolder> {

        /**
         * Starts at 0 to agree with the item getPrice marks as selected.
         */
        private int selectedPosition = 0;

        ListAdapter(List<VipPrice> data) {
            super(R.layout.item_vip_price, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipPrice item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_time, item.getTime() + "天")
                    .setText(R.id.tv_coin, item.getPrice() + "元")
                    .setText(R.id.tv_worth, item.getWorth())
                    .getView(R.id.bg).setSelected(item.isSelected());
            // Indices 1 to 3 get their own icon and colour; 0 and any item past the fourth fall to
            // the default style.
            switch (item.getTitle()) {
                case 1:
                    helper.setImageResource(R.id.iv_title, R.mipmap.wan_vip_3)
                            .setTextColor(R.id.tv_name, Color.parseColor("#E2AA35"))
                            .setTextColor(R.id.tv_time, Color.parseColor("#E2AA35"))
                            .setTextColor(R.id.tv_coin, Color.parseColor("#E2AA35"));
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_title, R.mipmap.wan_vip_4)
                            .setTextColor(R.id.tv_name, Color.parseColor("#B389D3"))
                            .setTextColor(R.id.tv_time, Color.parseColor("#B389D3"))
                            .setTextColor(R.id.tv_coin, Color.parseColor("#B389D3"));
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_title, R.mipmap.wan_vip_5)
                            .setTextColor(R.id.tv_name, Color.parseColor("#D35C0B"))
                            .setTextColor(R.id.tv_time, Color.parseColor("#D35C0B"))
                            .setTextColor(R.id.tv_coin, Color.parseColor("#D35C0B"));
                    break;
                default:
                    helper.setImageResource(R.id.iv_title, R.mipmap.wan_vip_2)
                            .setTextColor(R.id.tv_name, Color.parseColor("#86BCE9"))
                            .setTextColor(R.id.tv_time, Color.parseColor("#86BCE9"))
                            .setTextColor(R.id.tv_coin, Color.parseColor("#86BCE9"));
                    break;
            }
        }

        /**
         * Clears the old flag, sets the new one and redraws both rows, so only one item shows as
         * selected; position must lie inside mData.
         */
        public void setSelected(int position) {
            mData.get(selectedPosition).setSelected(false);
            mData.get(position).setSelected(true);
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }

        public VipPrice getSelected() {
            return getItem(selectedPosition);
        }
    }

    /**
     * One price tier from the server; the server supplies day, jg and worth, while name, title and
     * isSelected are filled in on the client by getPrice and the adapter.
     */
    public static class VipPrice {
        private String name;
        private String day;
        private String jg;
        private String worth;
        private int title;
        private boolean isSelected;

        public String getWorth() {
            return worth;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getTitle() {
            return title;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return day;
        }

        public void setTime(String day) {
            this.day = day;
        }

        public String getPrice() {
            return jg;
        }

        public void setPrice(String jg) {
            this.jg = jg;
        }
    }

    /**
     * Created on the first successful WeChat order and reused after that.
     */
    private IWXAPI WXapi;

    private static final int RQF_PAY = 1000;
    /**
     * Built as a field, so it is created when the activity is constructed and receives what
     * payTask's pool thread sends.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY) {
                // The map returned by PayTask.payV2 in payTask.
                Map<String, String> payInfo = (Map<String, String>) msg.obj;
                PayResult payResult = new PayResult(payInfo);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status string "9000" counts as success; any other value, null included,
                // shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Util.toast(mContext, "支付成功！");
                    // Reloads the membership status so the new end time appears in the navigation
                    // bar.
                    new GetVipStatus().execute();
                } else {
                    Util.toast(mContext, "支付失败！");
                }
            }
        }
    };

    class GetVipStatus extends AsyncTask<Void, Void, VipStatus> {
        @Override
        protected VipStatus doInBackground(Void... voids) {
            return GetDataImpl.getInstance(mContext).getVipStatus();
        }

        @Override
        protected void onPostExecute(VipStatus result) {
            super.onPostExecute(result);
            if (result != null) {
                // A monthcard of 1 shows the end time, any other value shows the not-yet-opened
                // text; a null result leaves the text unchanged.
                mBinding.navigation.setMoreText(result.getMonthcard() == 1 ? "到期时间：" + result.getEndtime() : "暂未开通");
            }
        }
    }

    class GetVipReward extends AsyncTask<Void, Void, ABResult> {
        @Override
        protected ABResult doInBackground(Void... voids) {
            return GetDataImpl.getInstance(mContext).getVipReward();
        }

        @Override
        protected void onPostExecute(ABResult result) {
            super.onPostExecute(result);
            if (result != null) {
                Util.toast(mContext, result.getB());
            }
        }
    }

    class Alipay extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... voids) {
            // Runs off the main thread, reads the tier chosen at that moment and gets a new trade
            // number for every attempt.
            return GetDataImpl.getInstance(mContext).alipayVip("zfb",
                    listAdapter.getSelected().getPrice(), MyApplication.username, APPUtil.getAgentId(mContext), getOutTradeNo(), MyApplication.appId, MyApplication.imei, listAdapter.getSelected().getName());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if (result == null) {
                Util.toast(mContext, "支付宝本地服务器错误！");
            } else {

                // Only a code equal to SUCCESS hands result.data on to payTask; any other code
                // shows the server's msg.
                if (SUCCESS.equals(result.code)) {
                    LogUtils.e("支付宝支付服务器返回数据：：：：：" + result.data);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PRIVATE", result.data);
                        payTask(jsonObject.getString("PRIVATE"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Util.toast(mContext, "服务端异常请稍后重试！");
                    }
                } else {
                    Util.toast(mContext, result.msg);
                }
            }
        }
    }

    class WechatPay extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... voids) {
            // Any exception while placing the order becomes null, which onPostExecute reports as a
            // local server error.
            try {
                return GetDataImpl.getInstance(getApplicationContext()).wechatVip("wx",
                        listAdapter.getSelected().getPrice(), MyApplication.username, APPUtil.getAgentId(mContext), getOutTradeNo(), MyApplication.appId, MyApplication.imei, listAdapter.getSelected().getName());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if (result == null) {
                Util.toast(mContext, "微信本地服务器错误！");
            } else {
                // The WeChat order counts as placed only when the server code is the string "1".
                if ("1".equals(result.code)) {
                    LogUtils.e("微信支付服务器返回数据：：：：：" + result.data);
                    if (WXapi == null) {
                        WXapi = WXAPIFactory.createWXAPI(VIPActivity.this, "", true);
                    }
                    // Without the WeChat app installed, no payment request is sent.
                    if (!WXapi.isWXAppInstalled()) {
                        Toast.makeText(VIPActivity.this, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
                    } else {
                        WXapi.registerApp("");//注册到微信
                        PayReq req = new PayReq();
                        try {
                            // result.data must be a JSON object holding appid, partnerid,
                            // prepayid, noncestr, timestamp, package and sign, which are copied
                            // into the PayReq fields.
                            JSONObject jsonObject = new JSONObject(result.data);
                            req.appId = jsonObject.getString("appid");
                            req.partnerId = jsonObject.getString("partnerid");
                            req.prepayId = jsonObject.getString("prepayid");
                            req.nonceStr = jsonObject.getString("noncestr");
                            req.timeStamp = jsonObject.getString("timestamp");
                            req.packageValue = jsonObject.getString("package");
                            req.sign = jsonObject.getString("sign");
                            req.extData = "app data";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If WeChat refuses the request, the user sees a toast and the activity
                        // closes.
                        if (!WXapi.sendReq(req)) {
                            Toast.makeText(VIPActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(VIPActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds "yx", the current milliseconds, and a four-digit suffix: nextInt(9999) gives 0 to
     * 9998, and % 9000 + 1000 maps that into 1000 to 9999, so a draw of 9500 gives 1500.
     */
    private String getOutTradeNo() {
        String str = "yx" + System.currentTimeMillis();
        Random random = new Random();
        int i = random.nextInt(9999);
        i = i % 9000 + 1000;
        return str + i;
    }


    /**
     * PayTask.payV2 returns only once the Alipay flow has ended, so it runs on a pool thread and
     * its result map is posted to handler under RQF_PAY.
     */
    private void payTask(final String orderInfo) {
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(VIPActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mContext, "支付失败" + ex, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the status each time the screen becomes visible, including on return from a
        // payment app.
        new GetVipStatus().execute();
    }
}
