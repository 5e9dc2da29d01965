/*
 * Singleton over one private SharedPreferences file named "spUtils", reached through
 * BaseApplication, so it works only after the Application's onCreate has run.
 */
package com.example.tomasyb.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.tomasyb.baselib.base.BaseApplication;

/**
 * SharedPreferences 存取
 */
public class SPUtils {

    private static final SPUtils instance = new SPUtils();

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * Looked up on every call; Android caches the instance per file name, so the repeated lookup
     * costs little.
     */
    private SharedPreferences getSp() {
        return BaseApplication.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * 没有该值时返回 ""
     */
    public String getString(String key) {
        return getSp().getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // afterwards already sees the new value.
        getSp().edit().putString(key, value).apply();
    }
}
