/*
 * Starts a non-connectable Bluetooth LE advertisement that carries the key string as UTF-8 service
 * data under a fixed service UUID. It stops on its own after 10 seconds. The callback gets an
 * empty Info once advertising starts, or a CommandError whose status is BLUETOOTH_UNAVAILABLE on
 * each failure path. When Bluetooth is off, it opens the system enable request and fails at once
 * without waiting for the user.
 */
package com.cynonex.weiju.command.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import com.cynonex.weiju.WeijuCommand;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 蓝牙开门：用手机蓝牙广播开门密钥，门口的蓝牙读头收到后开门。
 * 读头是门禁设备，不在本程序内；蓝牙未打开时请用户打开并返回失败。
 */
public class SendUnlockBluetoothCommand extends WeijuCommand {

    // 开门密钥的蓝牙服务
    private static final ParcelUuid UNLOCK_SERVICE = new ParcelUuid(UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"));
    // 蓝牙未打开或不支持广播
    private static final int BLUETOOTH_UNAVAILABLE = 1000002;

    private InfoCallback<Info> callback;

    /**
     * Needed to start the enable request; it also serves as the context passed to the base class.
     */
    private Activity activity;

    // 开门密钥
    private String content;

    // 广播模式：0省电，1均衡，2低延迟
    private int mode;

    public SendUnlockBluetoothCommand(InfoCallback<Info> callback, Activity activity, String content) {
        super(activity);
        this.callback = callback;
        this.activity = activity;
        this.content = content;
    }

    /**
     * The value goes straight to setAdvertiseMode, and the default is 0.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void execute() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager is treated like a missing adapter and falls into the Bluetooth-off
        // branch.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            // The command does not wait for the user's answer, so the caller has to run it again
            // once Bluetooth is on.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            fail("bluetooth is off");
            return;
        }
        // Null when the hardware cannot advertise, even though Bluetooth is on.
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            fail("bluetooth advertising is not supported");
            return;
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setAdvertiseMode(mode).setConnectable(false).setTimeout(10000).build();
        AdvertiseData data = new AdvertiseData.Builder()
                .addServiceData(UNLOCK_SERVICE, content.getBytes(StandardCharsets.UTF_8)).build();
        advertiser.startAdvertising(settings, data, new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                if (callback != null) {
                    // Success means only that advertising began, not that a reader received the
                    // key. This class never stops the advertisement, so the timeout ends it.
                    callback.onSuccess(new Info());
                }
            }

            @Override
            public void onStartFailure(int errorCode) {
                // The platform error code is appended to the message, but the status stays
                // BLUETOOTH_UNAVAILABLE.
                fail("bluetooth advertising failed: " + errorCode);
            }
        });
    }

    private void fail(String message) {
        // With no callback set, failures are dropped silently.
        if (callback != null) {
            CommandError error = new CommandError();
            error.setStatus(BLUETOOTH_UNAVAILABLE);
            error.setMessage(message);
            callback.onFailure(error);
        }
    }
}
