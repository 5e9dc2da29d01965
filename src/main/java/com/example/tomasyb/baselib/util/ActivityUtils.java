/*
 * Starts Activities from the newest Activity in AppManager, and falls back to the Application
 * context when none is registered.
 */
package com.example.tomasyb.baselib.util;

import android.app.Activity;
import android.content.Intent;

import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.base.BaseApplication;

/**
 * 启动 Activity：没有给出 Activity 时从最上面的 Activity 启动，没有则从 Application 启动
 */
public class ActivityUtils {

    public static void startActivity(Class<? extends Activity> clz) {
        // The Intent is built with the Application context; once launched, only its target class
        // matters.
        startActivity(new Intent(BaseApplication.getApp(), clz));
    }

    public static void startActivity(Intent intent) {
        Activity top = AppManager.getAppManager().currentActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context,
            // and throws without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getApp().startActivity(intent);
        }
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        // Starts directly from the given Activity, bypassing AppManager.
        activity.startActivity(new Intent(activity, clz));
    }
}
