/*
 * Tests the home web page inside the tab screen and the standalone web page screen. Robolectric
 * does not load pages, so the tests call the web and chrome clients by hand and fill in the web
 * view's history. They then check the header title, the 返回 button, pull-to-refresh, and the
 * visibility events posted on EventBus. setUp registers this class as a subscriber before building
 * the activity, and tearDown unregisters it.
 */
package com.dravevel.android.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;

import com.dravevel.android.emergency.login.entity.EventType;
import com.dravevel.android.emergency.view.NewWebViews;
import com.dravevel.android.emergency.view.webview.BaseWebFileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebHomeFragmentTest {

    /**
     * Records the isVisible flag of every EventType posted, in the order posted.
     */
    private final List<Boolean> events = new ArrayList<>();
    private TabMainActivity activity;
    private NewWebViews webView;
    private ShadowWebView web;
    private View headView;
    private SwipeRefreshLayout refresh;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // Registered before the activity is built, so events posted during setup are recorded too.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        web = shadowOf(webView);
        headView = activity.findViewById(R.id.headView);
        refresh = activity.findViewById(R.id.index_swipe_refresh);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared by the whole process. Without this, an old test instance
        // would keep receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventType type) {
        events.add(type.getIsVisible());
    }

    @Test
    public void loadsHomePageAndTakesItsTitle() {
        assertEquals(ProjectConfig.HOME_HTML, web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // A received page title is shown as the header's only text.
        web.getWebChromeClient().onReceivedTitle(webView, "应急首页");
        assertEquals(Collections.singletonList("应急首页"), Harness.texts(headView));
    }

    @Test
    public void pageFinishedFollowsHistory() {
        // With no history to go back to, there is no 返回 button and pull-to-refresh stays enabled.
        web.getWebViewClient().onPageFinished(webView, ProjectConfig.HOME_HTML);
        assertFalse(Harness.texts(headView).contains("返回"));
        assertTrue(refresh.isEnabled());

        // Two history entries let the web view go back. That brings up 返回 and turns off
        // pull-to-refresh. Across the two page-finished calls, the events recorded are true and
        // then false.
        web.pushEntryToHistory(ProjectConfig.HOME_HTML);
        web.pushEntryToHistory("http://widget.example/manage/mobile/detail.html");
        web.getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(Harness.texts(headView).contains("返回"));
        assertFalse(refresh.isEnabled());
        assertEquals(Arrays.asList(true, false), events);

        Harness.tap(headView, "返回");
        // 返回 steps the web view back once instead of leaving the screen.
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void pullReloadsAndTopOfPageReenablesIt() {
        // 下拉时 SwipeRefreshLayout 回调的就是首页 fragment
        ((WebHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_main_fragment)).onRefresh();
        // A pull reloads the page exactly once, and the spinner is already off afterwards.
        assertEquals(1, web.getReloadInvocations());
        assertFalse(refresh.isRefreshing());

        refresh.setEnabled(false);
        // Scrolling down and then back to the top turns pull-to-refresh on again after it was
        // disabled.
        webView.scrollTo(0, 300);
        webView.scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void webFileScreenLoadsItsPageAndGoesBack() {
        // The url extra is a path. The screen loads it under EMERGENCY_BASE_URL and shows the
        // title extra in the header.
        Intent intent = new Intent(activity, BaseWebFileActivity.class).putExtra("title", "应急事件查询")
                .putExtra("url", "/emer/event_query.html");
        BaseWebFileActivity screen = Robolectric.buildActivity(BaseWebFileActivity.class, intent).setup().get();
        NewWebViews page = screen.findViewById(R.id.webView);
        View head = screen.findViewById(R.id.headView);
        assertEquals(ProjectConfig.EMERGENCY_BASE_URL + "/emer/event_query.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(Harness.texts(head).contains("应急事件查询"));

        shadowOf(page).pushEntryToHistory("/emer/event_query.html");
        shadowOf(page).pushEntryToHistory("/emer/event_detail.html");
        // While there is web history, 返回 goes back in the page. Once it has stepped back to the
        // first entry, the next 返回 finishes the screen.
        Harness.tap(head, "返回");
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        Harness.tap(head, "返回");
        assertTrue(screen.isFinishing());
    }
}
