/*
 * Fetches one page of unlock wave entries of a given type for a community through
 * getUnlockWaveList. The page size comes from the size field inherited from ObtainListCommand, and
 * the cursor comes from setCursor.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.ObtainListCommand;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;

/**
 * 分页获取声波钥匙列表
 */
public class ObtainUnlockWaveListByPageCommand extends ObtainListCommand {
	// 公寓id
	private String communityId;

	// 类型，仅0或1时传入
	private int type;

	// 上次请求返回的光标，第一次为0
	private int cursor;

	private InfoCallback<UnlockWaveInfoList> callback;

	/**
	 * The constructor leaves cursor at its default of 0, so a new instance requests the first
	 * page.
	 */
	public ObtainUnlockWaveListByPageCommand(Context context, String communityId, int type) {
		super(context);
		this.communityId = communityId;
		this.type = type;
	}

	@Override
	protected void execute() {
		// Uses whatever cursor and callback were set before this call; the callback is null if
		// none was set.
		getUnlockWaveList(context, getAccessToken(), communityId, type, cursor, size, callback);
	}

	public void setCallback(InfoCallback<UnlockWaveInfoList> callback) {
		this.callback = callback;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}
}
