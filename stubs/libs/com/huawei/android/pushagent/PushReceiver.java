// Stand-in for the Huawei push agent's receiver constants (com.huawei.android.pushagent.PushReceiver): the
// notification events.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }
}
