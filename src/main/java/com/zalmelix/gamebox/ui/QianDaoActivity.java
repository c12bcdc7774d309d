/*
 * Opens the sign-in page in a WebView, using a URL built from the username, a login time and an
 * MD5 signature. initView must run before loadUrl because it fills the url field. Links clicked
 * inside the page keep loading in the same WebView.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.Md5Util;
import com.zalmelix.gamebox.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QianDaoActivity extends BaseActivity {

    private WebView wv;
    private String url;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, QianDaoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        APPUtil.settoolbar(getWindow(), this);
        initTitle(R.id.navigation_title, R.id.iv_back, "签到");

        wv = findViewById(R.id.wv_lottery);
        initView();
        wv.loadUrl(url);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initView() {
        String baseUrl = HttpUrl.URL_RELEASE + "Qiandao/index?";
        // The login time is the current local time as 14 digits, from year down to seconds. It is
        // used in both the signature and the query.
        String time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(System.currentTimeMillis())).trim();
        // The app key goes only into the hash and is not sent. The query carries username,
        // logintime, sign and appid.
        String sign = Md5Util.md5("username=" + MyApplication.username + "&key=" + MyApplication.appkey + "&logintime=" + time + "&SIGN_SALT_PLACEHOLDER");
        String finalUrl = baseUrl +
                "username=" + MyApplication.username +
                "&logintime=" + time +
                "&sign=" + sign +
                "&appid=" + MyApplication.appId;
        url = finalUrl;
        LogUtils.e(finalUrl);
    }
}
