/*
 * Requests call records between two times as a paged list, using the filter and time window stored
 * in ObtainListCommand fields and the page and size that base class supplies at execute time.
 */
package com.cynonex.weiju.command.voip;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.ObtainListCommand;
import com.cynonex.weiju.info.voip.CallInfoList;

/**
 * 获取已呼叫列表
 */
public final class ObtainCallListByTimeCommand extends ObtainListCommand {
	private InfoCallback<CallInfoList> callback;

	public ObtainCallListByTimeCommand(Context context, String filter, long startTime, long endTime) {
		super(context);
		this.startTime = startTime;
		this.endTime = endTime;
		this.filter = filter;
	}

	@Override
	protected void execute() {

		// The callback must be set before this call.
		getCallListByTime(context, getAccessToken(), filter, startTime, endTime, page, size, callback);
	}

	public void setCallback(InfoCallback<CallInfoList> callback) {
		this.callback = callback;
	}
}
