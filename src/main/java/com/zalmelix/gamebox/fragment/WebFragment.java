/*
 * Builds a WebView when the view is created and loads a path joined onto the release base URL into
 * it.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelix.gamebox.network.HttpUrl;

/**
 * 开奖规则 of the coin treasure, a page of the server.
 */
public class WebFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(context);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Plain string joining, so the base must end with a slash for the path to attach
        // correctly.
        webView.loadUrl(HttpUrl.URL_RELEASE + "coin/rule");
        return webView;
    }
}
