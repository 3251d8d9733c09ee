/*
 * Fetches the community's appliance list through getApplianceList. The other list parameters are
 * fixed at 0, 0 and null, so every call sends the same request for the community.
 */
package com.cynonex.weiju.command.appliance;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.appliance.ApplianceInfoList;

/**
 * 获取家电列表
 */
public class ObtainApplianceListCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<ApplianceInfoList> callback;

	public ObtainApplianceListCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		getApplianceList(context, getAccessToken(), communityId, 0, 0, null, callback);
	}

	public void setCallback(InfoCallback<ApplianceInfoList> callback) {
		this.callback = callback;
	}
}
