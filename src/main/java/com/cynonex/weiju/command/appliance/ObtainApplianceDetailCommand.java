/*
 * Fetches one appliance's status by community and device id through getApplianceStatus, using the
 * saved access token and the callback from setCallback.
 */
package com.cynonex.weiju.command.appliance;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.appliance.ApplianceStatusInfo;

/**
 * 获取家电状态
 */
public class ObtainApplianceDetailCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	// 家电id
	private int deviceId;

	private InfoCallback<ApplianceStatusInfo> callback;

	public ObtainApplianceDetailCommand(Context context, String communityId, int deviceId) {
		super(context);
		this.communityId = communityId;
		this.deviceId = deviceId;
	}

	@Override
	protected void execute() {
		getApplianceStatus(context, getAccessToken(), communityId, deviceId, callback);
	}

	public void setCallback(InfoCallback<ApplianceStatusInfo> callback) {
		this.callback = callback;
	}
}
