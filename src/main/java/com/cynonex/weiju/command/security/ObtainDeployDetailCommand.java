/*
 * Requests the arming (deploy) status record for one deploy id; execute passes that id, the
 * current access token and the stored callback to the inherited getDeployInfo.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.security.DeployInfo;

/**
 * 获取报警布防状态信息
 */
public class ObtainDeployDetailCommand extends WeijuHttpCommand {
	
	private String deployId;
	
	/**
	 * Filled only by setCallback, so it stays null if execute runs first.
	 */
	private InfoCallback<DeployInfo> callback;

	public ObtainDeployDetailCommand(Context context, String deployId) {
		super(context);
		this.deployId = deployId;
	}

	@Override
	protected void execute() {

		getDeployInfo(context, getAccessToken(), deployId, callback);
	}

	public void setCallback(InfoCallback<DeployInfo> callback) {
		this.callback = callback;
	}
}
