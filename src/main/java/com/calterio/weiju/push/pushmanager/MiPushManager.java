/*
 * Registers and unregisters the app with Xiaomi push. register reads the app id and key from the
 * MiPush section of the app configuration and stores them in the static fields. It then registers
 * with MiPushClient and routes the SDK's log output to the Android log. Without that section it
 * returns before registering.
 */
package com.calterio.weiju.push.pushmanager;

import android.content.Context;
import android.util.Log;

import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送
 */
public class MiPushManager {

    /**
     * Each register call that reaches the registration step overwrites both values, so they hold
     * the pair last used.
     */
    private static String appId = "YOUR_MIPUSH_APP_ID";
    private static String appKey = "YOUR_MIPUSH_APP_KEY";

    public static void register(Context context, AppConfigBean.Push info) {
        if (null == info || null == info.getMiPush()) {
            return;
        }

        appId = info.getMiPush().getAppId();
        appKey = info.getMiPush().getAppKey();
        MiPushClient.registerPush(context, appId, appKey);
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.i("content:", content + "\nt:" + t);
            }

            @Override
            public void log(String content) {
                Log.i("content:", content);
            }
        });
    }

    public static void unregister(Context context) {
        MiPushClient.unregisterPush(context);
    }
}
