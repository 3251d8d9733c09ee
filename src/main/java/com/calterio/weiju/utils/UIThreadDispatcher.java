/*
 * Queues runnables on a Handler bound to the main looper, so they run later on the UI thread even
 * when posted from it.
 */
package com.calterio.weiju.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程执行.
 */
public class UIThreadDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
