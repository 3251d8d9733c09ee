/*
 * Fetches one page of call records for a community. The constructor fixes the page, and execute
 * sends it to getCallList with the current access token.
 */
package com.cynonex.weiju.command.voip;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.voip.CallInfoList;

/**
 * 分页获取呼叫记录
 */
public class ObtainCallListByPageCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	// 光标
	private int cursor;

	// 个数
	private int count;

	private InfoCallback<CallInfoList> callback;

	public ObtainCallListByPageCommand(Context context, String communityId, int cursor, int count) {
		super(context);
		this.communityId = communityId;
		this.cursor = cursor;
		this.count = count;
	}

	@Override
	protected void execute() {
		// The callback is read here, so it is null unless setCallback ran before execute.
		getCallList(context, getAccessToken(), communityId, cursor, count, callback);
	}

	public void setCallback(InfoCallback<CallInfoList> callback) {
		this.callback = callback;
	}
}
