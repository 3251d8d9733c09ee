/*
 * Fetches the arming mode list of a community. execute passes the community id, the current access
 * token and the stored callback to getDeployList.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.security.DeployInfoList;

/**
 * 获取布防模式列表
 */
public class ObtainDeployListCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<DeployInfoList> callback;

	public ObtainDeployListCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		// The callback stays null unless setCallback ran before execute.
		getDeployList(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(InfoCallback<DeployInfoList> callback) {
		this.callback = callback;
	}
}
