package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.android.emergency.http.HttpApiService;
import com.example.tomasyb.baselib.base.AppManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubs.SemServer;

/**
 * 测试与启动共用：服务端替身、等待网络回调、读界面文字
 */
public class Harness {

    /**
     * Static so that every test in the JVM reuses one server. Tests that edit server.data must
     * restore it afterwards.
     */
    static SemServer server;

    // 启动服务端替身（只启动一次）并让 app 指向它，清掉上一个测试留下的 appKey 和 Activity
    public static void start() throws IOException {
        if (server == null) {
            server = new SemServer("stubs/sem-data.json", 0);
        }
        // The port is read back from the server, not assumed, because it was created with port 0.
        String base = "http://127.0.0.1:" + server.getPort();
        System.setProperty("sem.base.url", base + "/sem-app/");
        System.setProperty("sem.version.url", base + "/appserives/Services.aspx");
        HttpApiService.REQUESTMAP.clear();
        AppManager.getAppManager().AppExit(RuntimeEnvironment.getApplication(), true);
    }

    // 像用户在提示框里同意一样，授予 app 申请的全部权限
    public static void grantRequestedPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    // 处理主线程消息，直到 done 成立或过了 millis 毫秒（io 线程上的请求要时间）
    public static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        // The deadline is fixed before the first idle, so time spent handling messages counts
        // toward millis.
        long end = System.currentTimeMillis() + millis;
        // The looper is always pumped once, even when done already holds or millis is 0. This is
        // why waitFor(() -> true, 0) works as a plain flush.
        shadowOf(getMainLooper()).idle();
        // A timeout ends the loop quietly with no error. Callers assert on the result afterwards.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    // 点一下 root 里显示着 text 的控件
    public static void tap(View root, String text) {
        // The first touchable view whose text tree contains the text wins, so a clickable parent
        // matches through its children's text. The view is clicked once, and the looper is idled
        // so the click's posted work runs.
        for (View view : root.getTouchables()) {
            if (texts(view).contains(text)) {
                view.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // When nothing matches, the error message is the text that was looked for.
        throw new AssertionError(text);
    }

    // 界面上看得见的文字（空输入框取提示）和网页地址
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not shown contributes nothing, and neither do its children.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText gives its hint. Otherwise the text goes through the view's
            // transformation method when there is one, so a password field yields what is drawn on
            // screen, not the typed characters.
            CharSequence shown = text.length() == 0 && text instanceof EditText ? text.getHint()
                    : text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        } else if (view instanceof WebView) {
            texts.add("[网页] " + ((WebView) view).getUrl());
        } else if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the list follows the on-screen
            // order of the layout tree, for example 首页 视频 情报 更多.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
