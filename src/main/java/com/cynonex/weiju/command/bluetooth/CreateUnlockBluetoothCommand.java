/*
 * Asks the server for a Bluetooth unlock key through createUnlockBluetooth with the community id.
 * The three numeric parameters are fixed at 0, and the result comes back as a
 * CreateUnlockBluetoothInfo.
 */
package com.cynonex.weiju.command.bluetooth;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.bluetooth.CreateUnlockBluetoothInfo;

/**
 * 创建蓝牙开门密钥
 */
public class CreateUnlockBluetoothCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<CreateUnlockBluetoothInfo> callback;

	public CreateUnlockBluetoothCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		createUnlockBluetooth(context, getAccessToken(), communityId, 0, 0, 0, callback);
	}

	public void setCallback(InfoCallback<CreateUnlockBluetoothInfo> callback) {
		this.callback = callback;
	}
}
