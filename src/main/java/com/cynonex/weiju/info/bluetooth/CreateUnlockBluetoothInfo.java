package com.cynonex.weiju.info.bluetooth;

/**
 * 新建的蓝牙开门信息，与读取时返回的信息相同
 */
public class CreateUnlockBluetoothInfo extends UnlockBluetoothInfo {
}
