/*
 * Creates card keys for a community: the constructor takes the community id and key type, setters
 * add the count, validity window and remark, and execute sends all of them with the access token
 * and callback to the inherited createUnlockWave.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;

/**
 * 
 * 创建卡钥匙信息
 * 
 */
public final class CreateUnlockWaveCommand extends WeijuHttpCommand {

	private String communityId;

	private long effectTime;

	private long expiredTime;

	private int count;

	private int type;

	/**
	 * Null unless setRemark is called, and then it is passed as null.
	 */
	private String remark = null;
	
	private InfoCallback<CreateUnlockWaveInfo> callback;


	public CreateUnlockWaveCommand(Context context, String communityId, int type) {
		super(context);
		this.communityId = communityId;
		this.type = type;
	}

	@Override
	protected void execute() {

		createUnlockWave(context, getAccessToken(), communityId, effectTime, expiredTime, count, type, remark, callback);
	}

	public void setCallback(InfoCallback<CreateUnlockWaveInfo> callback) {
		this.callback = callback;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * The setter names keep underscores but write effectTime and expiredTime; call them before
	 * execute, which reads the fields at that moment.
	 */
	public void setEffect_time(long effect_time) {
		this.effectTime = effect_time;
	}

	public void setExpired_time(long expired_time) {
		this.expiredTime = expired_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setType(int type) {
		this.type = type;
	}
}
