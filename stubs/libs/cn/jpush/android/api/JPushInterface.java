// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface). init gives the device a registration id
// (kept across starts); stopPush/resumePush switch delivery. Messages reach the app's receiver as the broadcast
// cn.jpush.android.intent.MESSAGE_RECEIVED with the extras cn.jpush.android.MESSAGE and cn.jpush.android.TITLE.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush.standin";
    private static boolean debug;
    private static boolean initialized;
    private static boolean stopped;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("rid")) {
            prefs.edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
        }
        initialized = true;
    }

    public static String getRegistrationID(Context context) {
        return initialized ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("rid", "") : "";
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }
}
