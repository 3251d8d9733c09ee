/*
 * Fetches the door station list of a community through getMonitorList with the current access
 * token, sending only the community id and no cursor or count.
 */
package com.cynonex.weiju.command.voip;

import android.content.Context;

import java.util.Date;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.voip.MonitorInfoList;

/**
 * 获取门口机列表
 */
public class ObtainMonitorListCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<MonitorInfoList> callback;

	public ObtainMonitorListCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		// The callback is read at call time, so it is null unless setCallback ran before execute.
		getMonitorList(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(InfoCallback<MonitorInfoList> callback) {
		this.callback = callback;
	}

	// 门口机列表不分页：光标、个数和开始时间不随请求发送
	public void setCursor(int cursor) {
	}

	public void setCount(int count) {
	}

	public void setStartTime(Date startTime) {
	}
}
