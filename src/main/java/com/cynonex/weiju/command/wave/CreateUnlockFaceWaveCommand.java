/*
 * Creates a face-unlock entry for a community; execute sends the community id, the effect and
 * expiry times and the stored callback, with the current access token, to the inherited
 * createUnlockFaceWave.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.unlock.CreateUnlockFaceWaveInfo;

/**
 * 创建人脸开锁用卡里
 */
public class CreateUnlockFaceWaveCommand extends WeijuHttpCommand {
	private String communityId;
	private long effectTime;
	private long expiredTime;
	
	private InfoCallback<CreateUnlockFaceWaveInfo> callback;

	/**
	 * Only the community id is taken here; the callback must be added with setCallback.
	 */
	public CreateUnlockFaceWaveCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {

		createUnlockFaceWave(context, getAccessToken(), communityId, effectTime, expiredTime, callback);
	}

	public void setCallback(InfoCallback<CreateUnlockFaceWaveInfo> callback) {
		this.callback = callback;
	}
}
