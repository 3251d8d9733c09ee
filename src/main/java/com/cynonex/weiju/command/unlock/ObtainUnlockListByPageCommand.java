/*
 * Fetches one page of unlock records for a community. The constructor fixes the page, and execute
 * sends it to getUnlockList with the current access token.
 */
package com.cynonex.weiju.command.unlock;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.unlock.UnlockInfoList;

/**
 * 分页获取开门记录
 */
public class ObtainUnlockListByPageCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	// 光标
	private int cursor;

	// 个数
	private int count;

	private InfoCallback<UnlockInfoList> callback;

	public ObtainUnlockListByPageCommand(Context context, String communityId, int cursor, int count) {
		super(context);
		this.communityId = communityId;
		this.cursor = cursor;
		this.count = count;
	}

	@Override
	protected void execute() {
		// The callback is read here, so it is null unless setCallback ran before execute.
		getUnlockList(context, getAccessToken(), communityId, cursor, count, callback);
	}

	public void setCallback(InfoCallback<UnlockInfoList> callback) {
		this.callback = callback;
	}
}
