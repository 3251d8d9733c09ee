/*
 * Wraps the Huawei push agent; requestToken asks it for a token, which arrives later in
 * HuaweiReceiver.onToken.
 */
package com.calterio.weiju.push.pushmanager;

import android.content.Context;

import com.huawei.android.pushagent.PushManager;

/**
 * 华为推送
 */
public class HwPushManager {
    public static void requestToken(Context context) {
        PushManager.requestToken(context);
    }

    public static void stop(Context context) {
    }
}
