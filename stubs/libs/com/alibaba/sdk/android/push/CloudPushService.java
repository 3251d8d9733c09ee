// Stand-in for the Aliyun push service (com.alibaba.sdk.android.push.CloudPushService): the push channel switch,
// "on" until turned off.
package com.alibaba.sdk.android.push;

public class CloudPushService {
    private volatile boolean channelOn = true;

    public void turnOnPushChannel(CommonCallback callback) {
        channelOn = true;
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        channelOn = false;
        callback.onSuccess("off");
    }

    public void checkPushChannelStatus(CommonCallback callback) {
        callback.onSuccess(channelOn ? "on" : "off");
    }
}
