/*
 * Shows a web page in a WebView with the screen kept on, and closes the screen itself in several
 * cases. onCreate loads the url extra with a Referer header. The WebViewClient set up in initView
 * hands non-web schemes to other apps, and it finishes the screen on a fixed pay-success URL, on a
 * gobacktobox: link, or when the current URL contains the cashier or order-query path. The paused
 * flag links onPause and onResume, so returning to the screen after it left the foreground also
 * closes it.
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

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.ui.BaseActivity;
import com.zalmelix.gamebox.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts an H5 page in a WebView and closes itself when the page navigates to certain payment or
 * return URLs, or when the user comes back to it from another app (the pay app the page opened).
 */
public class TempActivity extends BaseActivity {
    private WebView wv;
    private FrameLayout root;
    private long exitTime = 0;
    /**
     * Set in onPause and never cleared; onResume reads it to tell a return apart from the first
     * start.
     */
    private boolean paused;
    /**
     * Static, so it is shared by every instance and holds the URL of the most recently created
     * one.
     */
    private static String url;
    private static String head = "";
    private static String gameName;




    /**
     * Packs the three arguments as extras; of these, onCreate reads only url back.
     */
    public static  void startself(Context context, String gameName, String url, String head){
        Intent i = new Intent(context,TempActivity.class);
        i.putExtra("gamename",gameName);
        i.putExtra("url",url);
        i.putExtra("head",head);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_h5web);
        initView();
        url = getIntent().getStringExtra("url");
        Map<String, String> extraHeaders = new HashMap<>();
        // The extra headers go only with this first request; pages the WebView navigates to later
        // are loaded without them.
        extraHeaders.put("Referer","http://api.gamebox.example");
        wv.loadUrl(url,extraHeaders);


    }

    private void initView() {
        root = findViewById(R.id.root);
        wv = findViewById(R.id.h5_gameweb);
        // 设置webview属性
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("给我康康1+"+url);
                // This exact pay-success URL finishes the screen, but since it is http it still
                // falls through to return false, so the WebView starts loading it while the
                // activity closes.
                if (url.equals("http://h5.paysite.example/pay/success/wechat")){
                    finish();
                }
                // Any scheme other than http: or https: is not loaded in the WebView. It is
                // offered to other apps as an ACTION_VIEW intent, and true is returned so the
                // WebView does not try to load it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    // A gobacktobox: link finishes the screen and then still goes on to the intent
                    // attempt below.
                    if (url.startsWith("gobacktobox:")){
                        try {
                            finish();
                        }catch (Exception e){

                        }
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The BROWSABLE category and the null component restrict the intent to
                        // activities that accept links from a browser; if none matches,
                        // startActivity throws and the catch drops it, so the link does nothing.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    }catch (Exception e){

                    }
                    return true;
                }else {
                    return false;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // Checks the WebView's current URL rather than the url argument; getUrl can
                    // return null before anything has loaded, and the catch keeps that from ending
                    // the callback with a crash.
                    if (wv.getUrl().contains("h5/cashierPay.htm")|| wv.getUrl().contains("queryordertz.asp")){
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
               // Repeats the queryordertz.asp check once a page has finished loading.
               if (wv.getUrl().contains("queryordertz.asp")){
                   finish();
               }
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving for an app opened through the intent above, arms the close in
        // onResume.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; only a resume after a pause closes the page.
        if (paused) {
            finish();
        }
    }


}
