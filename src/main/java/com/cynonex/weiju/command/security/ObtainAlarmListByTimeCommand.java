/*
 * Requests alarm records between two times as a paged list, using the filter and time window that
 * the constructor writes into ObtainListCommand fields, plus the page and size that base class
 * holds.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.ObtainListCommand;
import com.cynonex.weiju.info.security.AlarmInfoList;

public class ObtainAlarmListByTimeCommand extends ObtainListCommand {
	
	
	private InfoCallback<AlarmInfoList> callback;

	public ObtainAlarmListByTimeCommand(Context context, String filter, long startTime, long endTime) {
		super(context);
		this.startTime = startTime;
		this.endTime = endTime;
		this.filter = filter;
	}

	@Override
	protected void execute() {

		// This class never sets page or size, so they take whatever the base class holds when
		// execute runs.
		getAlarmListByTime(context, getAccessToken(), filter, startTime, endTime, page, size, callback);
	}

	public void setCallback(InfoCallback<AlarmInfoList> callback) {
		this.callback = callback;
	}
}
