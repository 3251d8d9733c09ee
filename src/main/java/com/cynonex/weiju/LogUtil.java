/*
 * Thin wrappers that pass a tag and message to the platform Log at debug, info and error levels.
 */
package com.cynonex.weiju;

import android.util.Log;

/**
 * SDK日志
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
