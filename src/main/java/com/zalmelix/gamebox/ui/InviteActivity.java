/*
 * Invitation screen: shows how many users the current user has invited and the platform coins
 * earned, and opens a share dialog with an invite link. getData fills the three text views once in
 * onCreate, after initView has looked them up, and that order is required. The invite button sends
 * a user who is not logged in to LoginActivity. For a logged-in user it fetches share content and,
 * on status 1, builds a ShareDialog whose link carries MyApplication.id as uid.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.ShareParams;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.ShareDialog;
import com.zalmelix.gamebox.domain.InvateMessageResult;
import com.zalmelix.gamebox.domain.InvateResult;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.DimensionUtil;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import okhttp3.Request;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_invate;
    private LinearLayout invate_ll_rule;
    private ImageView iv_back;
    private TextView tv_bigword, invate_tv_ruleconten, invate_tv_number;
    /**
     * Set to this activity in onCreate and used for intents and the share flow.
     */
    private Context context;
    private ShareParams shareParams=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        context = this;
        shareParams=new ShareParams();
        initView();
        getData();
        APPUtil.settoolbar(getWindow(),this);
    }

    private void getData() {
        NetWork.getInstance().getInvateUrl(MyApplication.id, new OkHttpClientManager.ResultCallback<InvateResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(InvateResult response) {
                // A missing payload leaves the texts as they are in the layout.
                if (response.getC() == null) return;
                // The number and the coin amount each appear above their unit, which goes on a
                // second line.
                invate_tv_number.setText(response.getC().getNumber() + "\n个");
                invate_tv_ruleconten.setText(response.getC().getMoney() + "\n(平台币)");
                tv_bigword.setText(response.getC().getBigword());
            }
        });
    }

    private void initView() {
        // Sends a broadcast with a fixed action and a message extra every time the view is built.
        Intent intent = new Intent("com.tiantian.ddd.twe");
        intent.putExtra("msg","快乐的返回");
        sendBroadcast(intent);
        btn_invate = findViewById(R.id.btn_invate);
        btn_invate.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // tv_bigword is bound to the view with id invate_tv_rulecontent, which is a different view
        // from invate_tv_ruleconten below.
        tv_bigword = findViewById(R.id.invate_tv_rulecontent);
        invate_tv_ruleconten = findViewById(R.id.invate_tv_ruleconten);
        invate_tv_number = findViewById(R.id.invate_tv_number);
        invate_ll_rule = findViewById(R.id.invate_ll_rule);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) invate_ll_rule.getLayoutParams();
        // Pushes the rule block down by one third of the screen height, for example 640 px on a
        // 1920 px tall display.
        layoutParams.topMargin = DimensionUtil.getHeight(this) / 3;
        invate_ll_rule.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invate:
                if (!MyApplication.isLogined){
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    NetWork.getInstance().getInvateMessage(new OkHttpClientManager.ResultCallback<InvateMessageResult>() {
                        @Override
                        public void onResponse(InvateMessageResult response) {
                            // Here the status is an int compared with 1, unlike the string "1"
                            // checks in the other screens.
                            if(response.getA()==1){
                                // The shared link is the release base URL followed by
                                // welcome/index, with the current user id as the uid parameter.
                                new ShareDialog(InviteActivity.this).
                                        setTitle(response.getC().getTitle()).
                                        setDescribe(response.getC().getExcerpt()).
                                        setImgUrl(response.getC().getImg()).
                                        setUrl(HttpUrl.URL_RELEASE+"welcome/index"+"?uid="+MyApplication.id).show();
                            }else{
                                Util.toast(InviteActivity.this,"平台未填写邀请信息！");
                            }
                        }
                        // Errors from the invite-message request are ignored and nothing is shown.
                        @Override
                        public void onError(Request request, Exception e) {

                        }
                    });
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
