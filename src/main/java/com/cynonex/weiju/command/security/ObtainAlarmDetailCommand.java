/*
 * Fetches the details of one alarm: the community and alarm ids given to the constructor, the
 * current access token and the callback set beforehand go to the inherited getAlarmInfo request
 * when execute runs.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.security.AlarmInfo;

public class ObtainAlarmDetailCommand extends WeijuHttpCommand {
	
	private String communityId;
	private String alarmId;
	
	private InfoCallback<AlarmInfo> callback;

	public ObtainAlarmDetailCommand(Context context, String communityId, String alarmId) {
		super(context);
		this.alarmId = alarmId;
		this.communityId = communityId;
	}

	@Override
	protected void execute() {

		// The callback must be set before this runs, or null is passed in its place.
		getAlarmInfo(context, getAccessToken(), communityId, alarmId, callback);
	}

	public void setCallback(InfoCallback<AlarmInfo> callback) {
		this.callback = callback;
	}
}
