/*
 * Fetches the Bluetooth unlock key for a community through getUnlockBluetooth, using the saved
 * access token and the callback from setCallback.
 */
package com.cynonex.weiju.command.bluetooth;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.bluetooth.UnlockBluetoothInfo;

/**
 * 获取蓝牙开门密钥
 */
public class ObtainUnlockBluetoothCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<UnlockBluetoothInfo> callback;

	public ObtainUnlockBluetoothCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		getUnlockBluetooth(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(InfoCallback<UnlockBluetoothInfo> callback) {
		this.callback = callback;
	}
}
