/*
 * Fetches one page of alarm records for a community. The constructor fixes the page, and execute
 * sends it to getAlarmList with the current access token.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.security.AlarmInfoList;

/**
 * 分页获取报警记录
 */
public class ObtainAlarmListByPageCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	// 光标
	private int cursor;

	// 个数
	private int count;

	private InfoCallback<AlarmInfoList> callback;

	public ObtainAlarmListByPageCommand(Context context, String communityId, int cursor, int count) {
		super(context);
		this.communityId = communityId;
		this.cursor = cursor;
		this.count = count;
	}

	@Override
	protected void execute() {
		// The callback is read here, so it is null unless setCallback ran before execute.
		getAlarmList(context, getAccessToken(), communityId, cursor, count, callback);
	}

	public void setCallback(InfoCallback<AlarmInfoList> callback) {
		this.callback = callback;
	}
}
