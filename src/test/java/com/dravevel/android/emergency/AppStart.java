package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动 app（README 的启动命令）：服务端用 stubs/ 的替身，在 Robolectric 里从启动页运行并打印显示的界面。
 * 参数为“手机号 密码”时登录，打印主页，再点“更多”打印更多页。
 */
public class AppStart {

    public static void main(String[] args) {
        // Set before JUnitCore starts, so the Robolectric runner sees it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore cannot hand arguments to a test method, so they travel through a system
        // property. The test splits the joined string on spaces again.
        System.setProperty("appstart.args", String.join(" ", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the run passed. Every failure trace has already been
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            Harness.start();
            // Granted before launch, as if the user had agreed to every prompt, so a permission
            // request cannot stop the flow.
            Harness.grantRequestedPermissions();
            Application app = RuntimeEnvironment.getApplication();
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // 1500 ms of main-looper time covers the splash delay. SplashActivityTest shows the
            // next screen starting between 1400 and 1500 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Whatever the splash started next, login or main, is built and printed.
            Activity screen = print(launch(shadowOf(app).getNextStartedActivity()));
            // With no arguments the joined string is empty, so the split gives one element and the
            // login step is skipped.
            String[] args = System.getProperty("appstart.args").split(" ");
            if (args.length == 2) {
                ((EditText) screen.findViewById(R.id.login_et_phone)).setText(args[0]);
                ((EditText) screen.findViewById(R.id.login_et_password)).setText(args[1]);
                Harness.tap(screen.findViewById(R.id.login_btn), "登录");
                // Login either finishes the screen on success or shows a toast on refusal. The
                // wait ends on whichever comes first, or after 5 s.
                Harness.waitFor(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null, 5000);
                if (!screen.isFinishing()) {
                    print(screen);
                } else {
                    Activity main = print(launch(shadowOf(app).getNextStartedActivity()));
                    // The tap finds 更多 by its text inside the tab bar.
                    Harness.tap(main.findViewById(R.id.tab_main_bar), "更多");
                    print(main);
                }
            }
        }

        private static Activity launch(Intent intent) throws Exception {
            // The intent only names the component, so the class is loaded by name and built by
            // Robolectric with that same intent, extras included.
            Class<?> screen = Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        }

        /**
         * 等网络回调后打印 Activity、看得见的文字、提示和对话框
         */
        private static Activity print(Activity activity) throws Exception {
            // The condition never holds, so this always pumps the main looper for the full second.
            // That lets replies from background requests arrive before the screen is read.
            Harness.waitFor(() -> false, 1000);
            System.out.println("== " + activity.getClass().getSimpleName() + "\n"
                    + String.join("\n", Harness.texts(activity.getWindow().getDecorView())));
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("[提示] " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[对话框]\n" + String.join("\n", Harness.texts(dialog.getWindow().getDecorView())));
            }
            return activity;
        }
    }
}
