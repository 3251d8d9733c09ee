/*
 * Starts and stops JPush. Starting initialises the SDK and resumes pushing. If a registration id
 * is already available, it goes to PushManager as the push token; a null or blank id is not passed
 * on.
 */
package com.calterio.weiju.push.pushmanager;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calterio.weiju.push.PushManager;

public class JPushManager {

    public static void startPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

        String rid = JPushInterface.getRegistrationID(context);
        JPushInterface.resumePush(context);
        if (null != rid && !rid.trim().equals("")) {
            Log.i("JPush: rid=", rid);
            PushManager.getInstance().setToken(rid);
        }

    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

}
