/*
 * Requests the authorized card keys of a community as a list: the constructor stores the community
 * id and pageNo, and execute sends them with the inherited time window, page and size to
 * getUnlockWaveListByTime.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.ObtainListCommand;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;

/**
 * 
 * 获取已授权卡钥匙列表 Obtain unlock wave
 * 
 */
public class ObtainUnlockWaveListByTimeCommand extends ObtainListCommand {

	private String communityId;

	private InfoCallback<UnlockWaveInfoList> callback;
	
	private int pageNo;


	public ObtainUnlockWaveListByTimeCommand(Context context, String communityId, int pageNo) {
		super(context);
		this.communityId = communityId;
		this.pageNo = pageNo;
	}

	@Override
	protected void execute() {

		// pageNo is sent separately from the base class's page; startTime and endTime come from
		// the ObtainListCommand base, because this class does not assign them.
		getUnlockWaveListByTime(context, getAccessToken(), communityId, pageNo, startTime, endTime, page, size, callback);
	}

	public void setCallback(InfoCallback<UnlockWaveInfoList> callback) {
		this.callback = callback;
	}
}
