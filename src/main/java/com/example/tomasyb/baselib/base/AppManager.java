/*
 * Process-wide registry of live Activities in creation order. BaseActivity adds itself in onCreate
 * and removes itself in onDestroy, and ActivityUtils uses the newest entry as the point to launch
 * from.
 */
package com.example.tomasyb.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已启动的 Activity
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 最后启动的 Activity，没有时为 null
     */
    public Activity currentActivity() {
        // Returns the newest registered Activity, which is not necessarily the one on screen.
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * 退出应用：结束所有 Activity，不在后台时结束进程
     */
    public void AppExit(Context context, boolean isBackground) {
        // Iterates over a copy so that removals while finishing cannot disturb the loop. clear
        // then empties the list at once instead of waiting for each onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        // When isBackground is true, the Activities are finished but the process keeps running.
        if (!isBackground) {
            Process.killProcess(Process.myPid());
        }
    }
}
