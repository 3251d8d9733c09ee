// Stand-in for the Huawei push agent's receiver base (com.huawei.android.pushagent.api.PushEventReceiver): the agent
// (com.huawei.android.pushagent.PushManager) hands tokens and messages to the app's subclass, which this turns into
// the callbacks.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushEventReceiver extends BroadcastReceiver {
    public static final String EXTRA_TOKEN = "hwpush.token";
    public static final String EXTRA_MESSAGE = "hwpush.message";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent.hasExtra(EXTRA_TOKEN)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (intent.hasExtra(EXTRA_MESSAGE)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), extras);
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, com.huawei.android.pushagent.PushReceiver.Event event, Bundle extras) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
