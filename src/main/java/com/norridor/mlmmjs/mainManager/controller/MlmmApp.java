/*
 * Application class that registers default pull-to-refresh header and footer factories when the
 * class loads and installs MultiDex before the app starts. In onCreate it stores itself as a
 * static instance and sets up xUtils and the app manager. Crash reporting starts separately
 * through initBugly, and a Handler slot lets one component pass a handler to another through the
 * application.
 */
package com.norridor.mlmmjs.mainManager.controller;

import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.norridor.huibase.BaseViewManager.AppManager;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;

import org.xutils.x;

public class MlmmApp extends BaseHuiApp {

    /** Bugly 的 App ID，发布前换成在 Bugly 平台申请的 */
    private static final String BUGLY_APP_ID = "BUGLY_APP_ID";
    /** 客服电话 */
    public static String servicePhoneNo = "400-000-0000";

    static {
        // SmartRefreshLayout 的 kernel 不带默认的头和尾：没有它们，刷新和加载更多开始后结束不了
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * Null until onCreate runs; getInstance returns it without a check, and ToastUtils depends on
     * it.
     */
    private static MlmmApp instance;
    public AppManager appManager;
    private Handler orderHandler;

    public static MlmmApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so that secondary dex files are loaded before onCreate touches
        // their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        appManager = AppManager.getAppManager();
    }

    /**
     * 崩溃上报和升级检查（MainActivity 打开时调用）
     */
    public void initBugly() {
        // The third argument, false, turns off the library's debug mode.
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);
    }

    public void setOrderHandler(Handler orderHandler) {
        this.orderHandler = orderHandler;
    }

    public Handler getOrderHandler() {
        return orderHandler;
    }

    /**
     * 防重复点击：上次有效点击 5 秒内返回 false
     */
    public static boolean isCanClick() {
        return !CommonCode.getInstance().isFastDoubleClick();
    }
}
