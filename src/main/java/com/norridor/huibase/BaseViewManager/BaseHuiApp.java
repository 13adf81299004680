/*
 * Reads the app's server_url string resource at startup and stores it in all three static address
 * fields, so they hold the same value.
 */
package com.norridor.huibase.BaseViewManager;

import android.app.Application;

/**
 * 应用基类：服务器地址取自应用的字符串资源 server_url
 */
public class BaseHuiApp extends Application {

    /** 接口请求地址 */
    public static String APP_SERVER_URL;
    /** 图片和详情页地址 */
    public static String APP_SERVER_SUO_URL;
    /** 协议页地址 */
    public static String APP_SERVER_WEB_URL;

    @Override
    public void onCreate() {
        super.onCreate();
        // huibase 没有自己的 R，按名字找应用的资源
        String serverUrl = getString(getResources().getIdentifier("server_url", "string", getPackageName()));
        // Code that reads these fields before onCreate runs sees null.
        APP_SERVER_URL = APP_SERVER_SUO_URL = APP_SERVER_WEB_URL = serverUrl;
    }
}
