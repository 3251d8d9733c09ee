/*
 * Fetches the full network camera list of a community through getIpcList, sending only the
 * community id and the current access token; unlike the paged commands it takes no cursor or
 * count.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import java.util.Date;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.security.IPCInfoList;

/**
 * 获取网络摄像机列表
 */
public class ObtainIPCListCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private InfoCallback<IPCInfoList> callback;

	public ObtainIPCListCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		// The callback is read at call time, so it is null unless setCallback ran before execute.
		getIpcList(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(InfoCallback<IPCInfoList> callback) {
		this.callback = callback;
	}

	// 网络摄像机列表不分页：光标、个数和开始时间不随请求发送
	public void setCursor(int cursor) {
	}

	public void setCount(int count) {
	}

	public void setStartTime(Date startTime) {
	}
}
