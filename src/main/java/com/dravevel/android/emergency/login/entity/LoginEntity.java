/*
 * Gson target for the login result. With no setters, appKey and auth come only from the JSON and
 * stay null when it omits them.
 */
package com.dravevel.android.emergency.login.entity;

/**
 * 登录结果：appKey 与用户权限 auth
 */
public class LoginEntity {

    private String appKey;
    private String auth;

    public String getAppKey() {
        return appKey;
    }

    public String getAuth() {
        return auth;
    }
}
