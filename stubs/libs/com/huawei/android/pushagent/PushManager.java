// Stand-in for the Huawei push agent (com.huawei.android.pushagent.PushManager). requestToken gives the device a
// token (kept across starts) and hands it to the app's PushEventReceiver. deliverMessage(...) is what Huawei's cloud
// does when a message reaches the phone; a run calls it.
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "hwpush.standin";

    public static void requestToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        send(context, new Intent().putExtra(PushEventReceiver.EXTRA_TOKEN, token)
                .putExtra("belongId", context.getPackageName()));
    }

    /** Huawei's cloud hands a pass-through message to the phone. */
    public static void deliverMessage(Context context, String message) {
        send(context, new Intent().putExtra(PushEventReceiver.EXTRA_MESSAGE, message.getBytes())
                .putExtra("pushMsg", message));
    }

    private static void send(Context context, Intent intent) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
                if (PushEventReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                    context.sendBroadcast(new Intent(intent).setClassName(context, receiver.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
