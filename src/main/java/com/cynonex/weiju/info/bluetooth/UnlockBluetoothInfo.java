/*
 * Holds Bluetooth unlock data as a content string and a uuid, both settable.
 * CreateUnlockBluetoothInfo extends it unchanged.
 */
package com.cynonex.weiju.info.bluetooth;

import com.cynonex.weiju.info.Info;

/**
 * 蓝牙开门信息
 */
public class UnlockBluetoothInfo extends Info {
    private String content;
    private String uuid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
