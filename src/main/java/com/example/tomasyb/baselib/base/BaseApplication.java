/*
 * Keeps the Application in a static field from onCreate onward. getApp returns null before that,
 * or when this class is not the app's Application.
 */
package com.example.tomasyb.baselib.base;

import android.app.Application;

/**
 * 保存 Application，供各工具类取 Context
 */
public class BaseApplication extends Application {

    private static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static Application getApp() {
        return app;
    }
}
