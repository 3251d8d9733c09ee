/*
 * Renames an appliance by calling addAppliance with the community id, device id and name. The
 * other parameters are passed as null, and a name that was never set is passed as null too.
 */
package com.cynonex.weiju.command.appliance;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.appliance.ApplianceInfo;

/**
 * 修改家电信息
 */
public class UpdateApplianceCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	// 家电id
	private int deviceId;

	// 家电名称
	private String name;

	private InfoCallback<ApplianceInfo> callback;

	public UpdateApplianceCommand(Context context, String communityId, int deviceId) {
		super(context);
		this.communityId = communityId;
		this.deviceId = deviceId;
	}

	@Override
	protected void execute() {
		addAppliance(context, getAccessToken(), communityId, deviceId, null, name, null, null, callback);
	}

	public void setCallback(InfoCallback<ApplianceInfo> callback) {
		this.callback = callback;
	}

	public void setName(String name) {
		this.name = name;
	}
}
