/*
 * Shows one web page in a WebView under a title bar that has a back button. startSelf passes only
 * the "url" extra; a "title" extra, when present, replaces the default heading. Links with http or
 * https load inside the WebView, while other schemes are handed to the system or ignored.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.APPUtil;

public class MessageDetailsActivity extends BaseActivity {
    private String url;
    private WebView webView;
    private ImageView iv_back;
    private TextView navigation_title;
    private String title = "资讯详情";


    /**
     * Adds no title extra, so a page opened this way keeps the default heading.
     */
    public static void startSelf(Context context, String url){
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);

        url = getIntent().getStringExtra("url");
        if(getIntent().getStringExtra("title") != null){
            title = getIntent().getStringExtra("title");
        }

        initView();

        APPUtil.settoolbar(getWindow(),this);
    }

    private void initView() {
        webView = findViewById(R.id.message_webview);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. Every other
                // scheme returns true, so the WebView never tries to load it.
                if (!url.startsWith("http:") &&  !url.startsWith("https:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. The catch covers a device that has no app for the intent.
                    if (url.startsWith("tel:")) {//打电话
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The checks do not overlap, because "mqqapi:" does not start with "mqq:". At
                    // most one branch fires, and an unlisted scheme such as "mailto:" is dropped
                    // without any action.
                    if (url.startsWith("mqq:")) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (url.startsWith("mqqapi:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
        navigation_title = findViewById(R.id.navigation_title);
        navigation_title.setText(title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
