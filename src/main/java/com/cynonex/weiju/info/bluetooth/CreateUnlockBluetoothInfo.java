package com.cynonex.weiju.info.bluetooth;

import com.cynonex.weiju.info.Info;

/**
 * 新建的蓝牙开门信息
 */
public class CreateUnlockBluetoothInfo extends Info {
    private String content;
    private String uuid;

    public String getContent() {
        return content;
    }

    public String getUuid() {
        return uuid;
    }
}
