/*
 * Runs a web game inside a WebView after logging the user in through a signed URL built from the
 * launch intent. startself packs the game name, target url and server head into extras, and
 * onCreate copies them into static fields. LoadUrl joins them with the stored username, password,
 * agent id and a timestamp, signs the query with MD5 and loads it. The WebViewClient routes
 * payment and custom-scheme links out of the WebView and closes the activity on certain order
 * pages. The back key needs a second press within two seconds to leave.
 */
package com.zalmelix.gamebox.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.LogUtils;
import com.zalmelix.gamebox.util.Md5Util;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * H5平台webview播放游戏
 *
 */
public class H5WebActivity extends BaseActivity {

    private FrameLayout root;
    private WebView wv;
    /**
     * Static, so the values read in onCreate are shared by every instance of this activity.
     */
    private static String gameName;
    private static String url;

    private static String head = "";

    /**
     * The extra keys used here must match the ones read back in onCreate.
     */
    public static void startself(Context context, String gameName, String url, String head) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("gamename", gameName);
        intent.putExtra("url", url);
        intent.putExtra("head", head);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from sleeping while the game is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_h5web);
        initView();
        gameName = getIntent().getStringExtra("gamename");
        url = getIntent().getStringExtra("url");
        head = getIntent().getStringExtra("head");
        // Must run after initView, since LoadUrl uses wv.
        LoadUrl();
    }

    /**
     * 加载Url
     */
    private void LoadUrl() {

        //链接参数
        String sign, weburl, type, time;

        try {
            //编码url
            weburl = URLEncoder.encode(url, "UTF-8");

            //获取当前时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            // Time as 14 digits, from year down to second. It is reused in both the signature and
            // the query so the two match.
            time = simpleDateFormat.format(date).trim();

            //平台类型
            type = "an";

            // The signature covers the raw, unencoded url and password, in the order url, type,
            // username, password, time, cpsId, followed by a constant suffix. The query below
            // carries the same values URL-encoded.
            sign = Md5Util.md5("url=" + url + "&type=" + type + "&username=" + MyApplication.username + "&password=" +
                    Util.getPwd(context) + "&time=" + time + "&cpsId=" + APPUtil.getAgentId(context) + "&YOUR_SIGN_KEY");

            //组装加密后url
            String loginUrl = head +
                    "/Gamebox/user/login?username=" + URLEncoder.encode(MyApplication.username, "UTF-8")
                    + "&password=" + URLEncoder.encode(Util.getPwd(context), "UTF-8") + "&type=an&time=" + time
                    + "&cpsId=" + APPUtil.getAgentId(context);

            //加载加密后url
            wv.loadUrl(loginUrl + "&url=" + weburl + "&sign=" + sign);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        root = findViewById(R.id.root);
        wv = findViewById(R.id.h5_gameweb);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setDomStorageEnabled(true);

        wv.setWebViewClient(new WebViewClient() {

            /**
             * 证书错误时取消加载
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in order, and returning true stops the WebView from loading the
                // URL itself.
                LogUtils.e("给我康康+" + url);

                //微信支付
                if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin")) {
                    // WeChat Pay pages are handed to TempActivity with the URL instead of loading
                    // here.
                    Intent intent = new Intent(H5WebActivity.this, TempActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }

                if (url.equals("http://h5.gamebox.example/pay/success/wechat")) {
                    return true;
                }

                // Ordinary web links stay in the WebView.
                if(url.startsWith("http:") || url.startsWith("https:") ) {
                    return false;
                }

                // This scheme closes the activity, then still falls through to the ACTION_VIEW
                // attempt below.
                if (url.startsWith("gobacktobox:")) {
                    try {
                        finish();
                    } catch (Exception e) {
                    }

                }
                try {
                    // Any other scheme goes to whatever app handles it. If none does, the
                    // exception is swallowed and the link is dropped.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }


                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                try {
                    // Reads the WebView's current URL, not the url argument, and closes the
                    // activity when it is a cashier or order-query page. The catch covers a null
                    // current URL.
                    if (wv.getUrl()
                            .contains("h5/cashierPay.htm")
                            || wv.getUrl().contains("queryordertz.asp")) {
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (wv.getUrl().contains("queryordertz.asp")) {
                    finish();

                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast, and a second press
            // within 2000 ms finishes. Back never steps through the WebView's history.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出游戏",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
    }
}
