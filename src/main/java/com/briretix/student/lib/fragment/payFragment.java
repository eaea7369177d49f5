/*
 * Builds its WebView in code instead of inflating a layout, so it must be created with an argument
 * Bundle that holds "url".
 */
package com.briretix.student.lib.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the pay page of argument "url". Addresses the WebView can't load, such as weixin://, go
 * to the system, which is how that page opens WeChat.
 */
public class payFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme starting with "http", https included, stays inside the WebView
                // because this returns false.
                if (url.startsWith("http")) {
                    return false;
                }
                // Returning true stops the WebView from loading the address itself; the hosting
                // activity starts a view intent for it instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        // Tests also put reqId, tag and isDetailPay into the arguments, but only "url" is read
        // here.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
