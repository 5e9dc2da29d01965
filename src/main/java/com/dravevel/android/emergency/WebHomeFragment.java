/*
 * Shows ProjectConfig.HOME_HTML in a WebView inside a pull-to-refresh layout under a header.
 * initView wires refresh and the header back button. initWebView then configures settings,
 * attaches scroll, page-finished and title callbacks, and loads the page last so every setting
 * applies to the first load. After each page finishes, back history decides the header back state,
 * whether pull-to-refresh is allowed, and an EventType posted on EventBus that TabMainActivity
 * uses to show or hide its bottom bar. Pull-to-refresh is only ever enabled when APPID is "44166".
 */
package com.dravevel.android.emergency;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.dravevel.android.emergency.login.entity.EventType;
import com.dravevel.android.emergency.view.NewWebViews;
import com.dravevel.android.emergency.web.MWebChromeClient;
import com.dravevel.android.emergency.web.MyWebViewClient;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.HeadView;

import org.greenrobot.eventbus.EventBus;

/**
 * Web版首页
 */
public class WebHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.webView)
    NewWebViews mWebView;
    @BindView(R.id.index_swipe_refresh)
    SwipeRefreshLayout indexSwipeRefresh;

    private int isloading = 1;


    String homeUrl = "http://widget.example/manage/mobile/project.html?pid=1492019636370276352&sid=1523492705773158400&pageId=1523492796462399488";
    private long exitTime = 0;


    @Override
    protected void initView() {
        indexSwipeRefresh.setOnRefreshListener(this);
        if (("44166").equals(ProjectConfig.APPID)) {
            indexSwipeRefresh.setEnabled(true);
        } else {
            indexSwipeRefresh.setEnabled(false);
        }
        initWebView();

        // setBackHidden receives false while the page has no history and true once it has,
        // matching onFinished below.
        headView.setBackHidden(false);
        headView.setBackListener(new HeadView.OnBackListener() {
            @Override
            public void onBack(View view) {
                // With no history the header back press does nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.requestFocus();
        WebSettings settings = mWebView.getSettings();

        // 19以上自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        /* 设置webview的图层类型 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The unconditional setLayerType call below runs after this one, so the hardware layer
            // is the one left in effect.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 允许第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 允许第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 开启 Javascript 支持
        settings.setJavaScriptEnabled(true);

        //设置文字的大小
        settings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置从基于文件的URL加载的JavaScript可以访问其他基于文件的URL的内容。
            settings.setAllowFileAccessFromFileURLs(true);
        }

        // Everything in this block, including the scroll listener that toggles pull-to-refresh, is
        // applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置访问混合内容Mixed Content，不许Https加载Http的网络资源
            //在loadurl之前设置相应的参数即可
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // 设置是否支持变焦
            settings.setSupportZoom(true);
            // 设置是否显示缩放工具
            settings.setDisplayZoomControls(false);
            // 设置是否使用宽视口
            settings.setUseWideViewPort(true);
            // 在UA中加入应用标识
            String userAgent = "android_client" + " " + "Android" + " " + settings.getUserAgentString();
            // For example, a default agent "X" becomes "android_client Android X", so pages can
            // tell this WebView apart from a plain browser.
            settings.setUserAgentString(userAgent);
            // 设置页面使用的字号
            settings.setTextZoom(100);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);

            // 开启Web内置的cache, Storage(html本地存储), geolocation(html5定位)相关功能
            settings.setDatabaseEnabled(true);
            try {
                // Any exception here is swallowed, leaving the geolocation database path unset
                // while geolocation is still enabled below.
                String database = mWebView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
                mWebView.getSettings().setGeolocationDatabasePath(database);
            } catch (Exception e) {

            }
            settings.setSavePassword(false);
            settings.setDomStorageEnabled(true);
            // 离线缓存开启
            settings.setAppCacheEnabled(true);
            // 保存控件状态
            mWebView.setSaveEnabled(true);
            // 保持屏幕常亮
            mWebView.setKeepScreenOn(true);
            // 开启地理定位
            settings.setGeolocationEnabled(true);

            // On the first page, any scroll turns pull-to-refresh off, and reaching the top turns
            // it back on for "44166" only, so a downward pull mid-page scrolls instead of
            // reloading. With history both callbacks do nothing, leaving it off as onFinished set
            // it.
            mWebView.setOnScrollChangeListener(new NewWebViews.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (!mWebView.canGoBack()) {
                        indexSwipeRefresh.setEnabled(false);
                    }
                }

                @Override
                public void onPageTop(int l, int t, int oldl, int oldt) {
                    Log.e("-----", "已经到达顶端");
                    if (!mWebView.canGoBack()) {
                        if (("44166").equals(ProjectConfig.APPID)) {
                            indexSwipeRefresh.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onPageEnd(int l, int t, int oldl, int oldt) {

                }
            });
        }

        // Runs after each page load. Once the user has left the first page, the header back state
        // flips, refresh is disabled and EventType(false) hides TabMainActivity's bar; returning
        // to the first page reverses all three.
        mWebView.setWebViewClient(new MyWebViewClient(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                if (mWebView != null && mWebView.canGoBack()) {
                    headView.setBackHidden(true);
                    indexSwipeRefresh.setEnabled(false);
                    EventBus.getDefault().post(new EventType(false));
                } else {
                    headView.setBackHidden(false);
                    indexSwipeRefresh.setEnabled(("44166").equals(ProjectConfig.APPID));
                    EventBus.getDefault().post(new EventType(true));
                }
            }
        }));
        // Only non-empty titles reach the header, so a page without a title keeps the previous
        // one.
        mWebView.setWebChromeClient(new MWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                /*在主工程设置title*/
                if (!TextUtils.isEmpty(title) && headView != null) {
                    headView.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loaded last so all settings and clients above are in place for the first request.
        mWebView.loadUrl(ProjectConfig.HOME_HTML);

    }

    /**
     * 按返回键
     */
    public void onBackPress() {
        // TabMainActivity calls this for "12946" when the page is at position 0. Without history,
        // two presses within 2000 ms finish the host activity. For example, presses at 5000 and
        // 6200 ms finish it, while presses at 5000 and 7500 ms only show the toast again. Because
        // exitTime starts at 0, the first press always shows the toast.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000L) {
                ToastUtils.showLong("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                getActivity().finish();
            }
        }

    }


    @Override
    public void onRefresh() {
        // The spinner stops immediately rather than when the reload finishes, so it never reflects
        // load progress.
        indexSwipeRefresh.setRefreshing(false);
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initPresenter() {

    }


}
