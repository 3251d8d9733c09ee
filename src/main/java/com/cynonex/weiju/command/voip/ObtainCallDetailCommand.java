/*
 * Fetches one call record within a community; execute passes the community id, call id, current
 * access token and stored callback to the inherited getCallInfo.
 */
package com.cynonex.weiju.command.voip;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.voip.CallInfo;

/**
 * 获取指定呼叫信息
 */
public class ObtainCallDetailCommand extends WeijuHttpCommand {
	private String callId;
	private String communityId;
	
	/**
	 * Stays null unless setCallback runs before execute.
	 */
	private InfoCallback<CallInfo> callback;

	public ObtainCallDetailCommand(Context context, String communityId, String callId) {
		super(context);
		this.callId = callId;
		this.communityId = communityId;
	}

	@Override
	protected void execute() {

		getCallInfo(context, getAccessToken(), communityId, callId, callback);
	}

	public void setCallback(InfoCallback<CallInfo> callback) {
		this.callback = callback;
	}
}
