/*
 * Receives Xiaomi push callbacks. Arrived notifications are passed to PushManager.handleMessage,
 * and a clicked notification opens the intent PushUtil builds from its content. A successful
 * register command makes its result the push token. Alias, topic and accept-time results are kept
 * in instance fields, and message content is stored. Pass-through and register-result callbacks
 * are only logged.
 */
package com.calterio.weiju.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.utils.PushUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiReceiver extends PushMessageReceiver {

    private static final String TAG = XiaoMiReceiver.class.getName();
    private String regId;

    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mImeiMd5;
    private String mStartTime;
    private String mEndTime;

    private String content;

    private long receivedTime = -1;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        Log.i(TAG, "onReceivePassThroughMessage is called. "
                                     + miPushMessage.toString());
        content = miPushMessage.getContent();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i(TAG, "onReceivePassThroughMessage is called. "
                                     + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first and second command arguments are taken only if the list is long enough,
        // otherwise null. For accept-time with arguments [a, b], a becomes the start time and b
        // the end time.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
            .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
            .get(1) : null);

        if ("register".equals(command)) {
            // A result code of 0 marks success; a failed command leaves every field as it was.
            if(message.getResultCode() == 0L){
                regId = cmdArg1;
                // The first argument of a successful register is the registration id, and a blank
                // one is not passed on as a token.
                if (null != regId && !regId.trim().equals("")) {
                    PushManager.getInstance().setToken(regId);
                }
            }
        } else if ("set-alias".equals(command)) {
            // Set and unset both record the alias argument, so after an unset mAlias names the
            // alias that was removed.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.i(TAG, "onReceivePassThroughMessage is called. "
                                     + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.i(TAG, "onNotificationMessageClicked is called. "
                                     + miPushMessage.toString());

        // Without content there is nothing to build an intent from, so the click is ignored; a
        // null intent from PushUtil also opens nothing.
        if(miPushMessage == null || miPushMessage.getContent() == null){
            return;
        }
        Intent intent = PushUtil.buildPushIntent(context,miPushMessage.getContent());
        if(intent != null){
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
            // context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.i("PushProcessService", "onNotificationMessageArrived is called. "
                                         + miPushMessage.toString());
        PushManager.getInstance().handleMessage(miPushMessage.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i(TAG, "onReceiveRegisterResult is called. "
                                     + message.toString());
    }
}
