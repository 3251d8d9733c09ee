/*
 * Requests unlock records between two times as a paged list; the constructor writes the filter and
 * time window into ObtainListCommand fields, and execute adds that base class's page and size.
 */
package com.cynonex.weiju.command.unlock;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.ObtainListCommand;
import com.cynonex.weiju.info.unlock.UnlockInfoList;

/**
 * 获取已开锁列表
 */
public final class ObtainUnlockListByTimeCommand extends ObtainListCommand {
	private InfoCallback<UnlockInfoList> callback;

	public ObtainUnlockListByTimeCommand(Context context, String filter, long startTime, long endTime) {
		super(context);
		this.startTime = startTime;
		this.endTime = endTime;
		this.filter = filter;
	}

	@Override
	protected void execute() {

		// Every inherited field is read at this moment, so any page or size changed before execute
		// is used.
		getUnlockListByTime(context, getAccessToken(), filter, startTime, endTime, page, size, callback);
	}

	public void setCallback(InfoCallback<UnlockInfoList> callback) {
		this.callback = callback;
	}
}
