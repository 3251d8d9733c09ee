/*
 * Receives Huawei push callbacks. Pass-through payloads are decoded to text and passed to
 * PushManager.handleMessage. Tokens from the agent are stored through PushManager.setToken. When a
 * notification is opened or its button clicked, the matching system notification is cancelled and
 * the payload logged.
 */
package com.calterio.weiju.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.calterio.weiju.push.PushManager;

public class HuaweiReceiver extends PushEventReceiver {
    private static final String TAG = HuaweiReceiver.class.getName();

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        //CP可以自己解析消息内容，然后做相应的处理
        String content = new String(msg);
        Log.i(TAG, "onPushMsg 推送消息:" + content);
        Log.i(TAG, "bundler" + bundle.get("pushMsg"));
        PushManager.getInstance().handleMessage(content);
        return true;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        String msg = extras.getString("pushMsg");
        Log.i(TAG, "onEvent 推送消息:" + msg);
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyid = extras.getInt("pushNotifyId", 0);
            // An id of 0 is the default when the extra is absent, so in that case nothing is
            // cancelled.
            if (0 != notifyid) {
                NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyid);
            }
            String content = extras.getString("pushMsg");
            Log.i(TAG, "onEvent 推送消息:" + content);
        }

    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i(TAG, "token:" + token);
        // Only a non-blank token reaches PushManager; belongId is read just for the log line.
        if (null != token && !token.trim().equals("")) {
            PushManager.getInstance().setToken(token);
        }
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Log.i(TAG, "token:" + content);
    }
}
