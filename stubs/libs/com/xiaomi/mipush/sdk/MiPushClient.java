// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient). registerPush gives the device a
// registration id for the app id (kept until unregisterPush) and reports it as a "register" command result to the
// app's PushMessageReceiver; without an app id and key the registration fails. deliverNotification(...) is what
// Xiaomi's cloud does when a notification reaches the phone; a run calls it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    static final String COMMAND_REGISTER = "register";
    private static final String PREFS = "mipush.standin";

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("register failed: no app id or key");
            send(context, PushMessageReceiver.KIND_COMMAND,
                    new MiPushCommandMessage(COMMAND_REGISTER, Collections.<String>emptyList(), 70000001L));
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appId, regId).apply();
        }
        Logger.log("registered " + appId);
        send(context, PushMessageReceiver.KIND_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L));
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Xiaomi's cloud shows a notification on the phone. */
    public static void deliverNotification(Context context, String title, String content) {
        send(context, PushMessageReceiver.KIND_ARRIVED, new MiPushMessage(title, content));
    }

    private static void send(Context context, String kind, Serializable payload) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
                if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                    context.sendBroadcast(new Intent().setClassName(context, receiver.name)
                            .putExtra(PushMessageReceiver.EXTRA_KIND, kind)
                            .putExtra(PushMessageReceiver.EXTRA_PAYLOAD, payload));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Logger.log("no receiver: " + e);
        }
    }
}
