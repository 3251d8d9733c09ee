/*
 * Requests one community's details through WeijuHttpCommand.getApartment with the saved access
 * token. The callback passed is the last one given to setCallback, so set it before execution.
 */
package com.cynonex.weiju.command.apartment;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.apartment.ApartmentInfo;

/**
 * 获取绑定的公寓信息
 */
public class ObtainApartmentDetailCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<ApartmentInfo> callback;

	public ObtainApartmentDetailCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		getApartment(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(InfoCallback<ApartmentInfo> callback) {
		this.callback = callback;
	}
}
