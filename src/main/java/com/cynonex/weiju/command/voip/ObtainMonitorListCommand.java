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

	// 光标
	private int cursor;

	// 个数
	private int count;

	// 开始时间
	private Date startTime;

	private InfoCallback<MonitorInfoList> callback;

	public ObtainMonitorListCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		getMonitorList(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(InfoCallback<MonitorInfoList> callback) {
		this.callback = callback;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
