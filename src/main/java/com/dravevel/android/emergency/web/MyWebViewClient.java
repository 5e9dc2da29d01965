/*
 * WebViewClient that forwards every onPageFinished to one callback given at construction.
 */
package com.dravevel.android.emergency.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完成时通知
 */
public class MyWebViewClient extends WebViewClient {

    /**
     * Must not be null, because onPageFinished calls it without a check.
     */
    private final OnWebviewPageFinished mOnWebviewPageFinished;

    public MyWebViewClient(OnWebviewPageFinished onWebviewPageFinished) {
        mOnWebviewPageFinished = onWebviewPageFinished;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after the default handling, once per finished page load, so it can fire several
        // times on one screen as the user navigates.
        mOnWebviewPageFinished.onFinished();
    }

    public interface OnWebviewPageFinished {
        void onFinished();
    }
}
