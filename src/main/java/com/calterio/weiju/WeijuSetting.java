/*
 * Both switches read the application's process-wide debug flag, so they stay off unless
 * setDebugMode(true) has been called.
 */
package com.calterio.weiju;

/**
 * 调试开关：日志与通话日志跟随应用的调试模式。
 */
public class WeijuSetting {
    public static boolean isLogEnabled() {
        return WeijuApplication.isDebugMode();
    }

    public static boolean isCallLogEnabled() {
        return WeijuApplication.isDebugMode();
    }
}
