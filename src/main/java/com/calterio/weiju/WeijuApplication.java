package com.calterio.weiju;

import android.app.Application;

/**
 * 应用入口：进程内唯一实例，启动时初始化各模块。
 */
public class WeijuApplication extends Application {
    private static WeijuApplication sInstance;
    private static boolean sDebugMode = false;

    public static WeijuApplication getInstance() {
        return sInstance;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
