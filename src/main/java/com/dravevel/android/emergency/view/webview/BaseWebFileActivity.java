/*
 * Web page screen driven by two Intent extras: "title" goes in the header and "url" is loaded in
 * the WebView. Both the header back button and the system back key step back through the page
 * history before closing the screen.
 */
package com.dravevel.android.emergency.view.webview;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dravevel.android.emergency.ProjectConfig;
import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.view.NewWebViews;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.widget.HeadView;

/**
 * 网页：标题取 "title"，地址取 "url"（以 / 开头时接在 EMERGENCY_BASE_URL 后）
 */
public class BaseWebFileActivity extends BaseActivity {
    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.webView)
    NewWebViews mWebView;
    @BindView(R.id.index_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // The layout's SwipeRefreshLayout stays in place, but pull-to-refresh is turned off.
        swipeRefresh.setEnabled(false);
        headView.setTitle(getIntent().getStringExtra("title"));
        // Routing the header back button through onBackPressed gives it the same history-first
        // behaviour, instead of HeadView's default finish.
        headView.setBackListener(new HeadView.OnBackListener() {
            @Override
            public void onBack(View view) {
                onBackPressed();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The "url" extra must be present, because it is used without a null check.
        String url = getIntent().getStringExtra("url");
        // Relative paths are joined to EMERGENCY_BASE_URL, so "/a/b" becomes EMERGENCY_BASE_URL +
        // "/a/b"; any other value is loaded as given.
        if (url.startsWith("/")) {
            url = ProjectConfig.EMERGENCY_BASE_URL + url;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
