/*
 * Compile-time constants shared across the app: an identifier that the screens compare against
 * fixed codes to pick their behavior, server endpoints, the FileProvider authority, and the web
 * home page that WebHomeFragment loads.
 */
package com.dravevel.android.emergency;

/**
 * 正式接口配置
 */
public class ProjectConfig {

    /**
     * Compared against literal codes in TabMainActivity, SplashActivity and WebHomeFragment to
     * choose the home page, tabs, back-key handling and pull-to-refresh; changing it switches all
     * those branches together.
     */
    public static final String APPID = "44166";

    public static final String BASE_URL = "http://203.0.113.10:10092/sem-app/";

    public static final String VERSION_URL = "http://app.example/appserives/Services.aspx";
    public static final String WEATHER_URL = "http://weather.example";


    public static final String STATISTIC_ANALYSIS = "";

    public static final String COMMON = "";

    public static final String EMERGENCY_BASE_URL = "";


    /**
     * FileProvider 授权
     */
    public static final String AUTHORITIED = "com.dravevel.android.emergency.jiyuan.fileprovider";

    public static final String HOME_HTML = "http://widget.example/manage/mobile/project.html?pid=1585108474642169856&sid=1586980993628241920&pageId=1586980993695350784";

}
