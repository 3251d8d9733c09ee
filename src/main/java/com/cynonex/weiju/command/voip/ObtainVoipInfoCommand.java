/*
 * Fetches video call information and takes no parameters of its own: execute sends only the
 * current access token and the callback, which must be set before it runs.
 */
package com.cynonex.weiju.command.voip;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.voip.VoipInfo;

/**
 * 
 * 获取视频呼叫信息 Obtain video information
 * 
 */
public final class ObtainVoipInfoCommand extends WeijuHttpCommand {

	private InfoCallback<VoipInfo> callback;


	public ObtainVoipInfoCommand(Context context) {
		super(context);
	}

	@Override
	protected void execute() {

		getVoip(context, getAccessToken(), callback);
	}

	public void setCallback(InfoCallback<VoipInfo> callback) {
		this.callback = callback;
	}
}
