/*
 * Gson target for the newest release: versionCode is compared with BuildConfig.VERSION_CODE,
 * versionName is shown in the dialog, and url is opened to update.
 */
package com.dravevel.android.emergency.version;

/**
 * 最新版本
 */
public class VersionEntity {

    private int versionCode;
    private String versionName;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
