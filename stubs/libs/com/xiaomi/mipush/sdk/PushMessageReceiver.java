// Stand-in for the Xiaomi push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver): MiPushClient hands
// command results and notifications to the app's subclass, which this turns into the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_KIND = "mipush.kind";
    static final String EXTRA_PAYLOAD = "mipush.payload";
    static final String KIND_COMMAND = "command";
    static final String KIND_ARRIVED = "arrived";

    /**
     * Only command results and arrived notifications are dispatched; onReceivePassThroughMessage
     * and onNotificationMessageClicked are never called here, unlike the SDK, which delivers
     * pass-through messages and clicks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (KIND_COMMAND.equals(intent.getStringExtra(EXTRA_KIND))) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        } else if (KIND_ARRIVED.equals(intent.getStringExtra(EXTRA_KIND))) {
            onNotificationMessageArrived(context, (MiPushMessage) payload);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
