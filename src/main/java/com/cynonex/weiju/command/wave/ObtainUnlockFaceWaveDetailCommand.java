/*
 * Fetches one face-unlock entry by wave id; execute passes the id, the current access token and
 * the callback set beforehand to the inherited getUnlockFaceWave.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.unlock.UnlockFaceWaveInfo;

/**
 * 获取人脸信息
 */
public class ObtainUnlockFaceWaveDetailCommand extends WeijuHttpCommand {
	private String waveId;
	
	/**
	 * Left null when setCallback is not called before execute.
	 */
	private InfoCallback<UnlockFaceWaveInfo> callback;

	public ObtainUnlockFaceWaveDetailCommand(Context context, String waveId) {
		super(context);
		this.waveId= waveId;
	}

	@Override
	protected void execute() {

		getUnlockFaceWave(context, getAccessToken(), waveId, callback);
	}

	public void setCallback(InfoCallback<UnlockFaceWaveInfo> callback) {
		this.callback = callback;
	}
}
