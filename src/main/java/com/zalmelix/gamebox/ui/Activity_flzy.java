/*
 * Shows the transfer page for the logged-in user in a WebView, passing the user's id and name as
 * query parameters.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.network.HttpUrl;
import com.zalmelix.gamebox.util.MyApplication;

/**
 * 福利转游: the server's transfer-application page for the logged-in user.
 */
public class Activity_flzy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initTitle("福利转游");
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HttpUrl.URL_RELEASE + "welfare/transfer?uid=" + MyApplication.id + "&username=" + MyApplication.username);
    }
}
