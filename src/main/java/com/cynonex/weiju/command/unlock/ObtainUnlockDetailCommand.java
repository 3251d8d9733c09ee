/*
 * Fetches one unlock record within a community; execute sends the community id and unlock id, in
 * that order, with the current access token and stored callback to the inherited getUnlockInfo.
 */
package com.cynonex.weiju.command.unlock;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.unlock.UnlockInfo;

/**
 * 获取指定开锁信息
 */
public class ObtainUnlockDetailCommand extends WeijuHttpCommand {
	private String unlockId;
	private String communityId;
	
	/**
	 * Null until setCallback is called, so set it before execute.
	 */
	private InfoCallback<UnlockInfo> callback;

	public ObtainUnlockDetailCommand(Context context, String communityId, String unlockId) {
		super(context);
		this.unlockId = unlockId;
		this.communityId = communityId;
	}

	@Override
	protected void execute() {

		getUnlockInfo(context, getAccessToken(), communityId, unlockId, callback);
	}

	public void setCallback(InfoCallback<UnlockInfo> callback) {
		this.callback = callback;
	}
}
