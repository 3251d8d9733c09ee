/*
 * Receives JPush broadcasts and forwards custom messages to PushManager. Only the MESSAGE_RECEIVED
 * action is acted on, and its message text is passed to handleMessage. bundleToString renders a
 * bundle's extras as one line per key for logging, reading each key with the getter its type
 * needs.
 */
package com.calterio.weiju.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.utils.ELOG;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ELOG.logInfoMessage("voip_sdk", "on receive");
        Bundle bundle = intent.getExtras();
        // An intent without extras has no message to read, so it is dropped before the action is
        // checked.
        if (null == bundle) {
            return;
        }
        String action = intent.getAction();
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String title = bundle.getString("cn.jpush.android.TITLE");
            PushManager.getInstance().handleMessage(message);
            Log.i(TAG, "Jpush message :" + message);
        }
    }

    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id and the connection flag are read with getInt and getBoolean, since
        // getString on them would give null. All other keys are read as strings.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds no line. Otherwise each field of its JSON is listed as a
                // [name - value] pair under the extra key, and a JSON error is logged and ends
                // that listing.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json
                            .optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
