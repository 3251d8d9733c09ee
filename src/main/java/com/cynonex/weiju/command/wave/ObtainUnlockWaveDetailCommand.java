/*
 * Fetches one card key record identified by both a wave id and an unlock id, and sends them with
 * the current access token and stored callback to the inherited getUnlockWave.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.unlock.UnlockWaveInfo;

public class ObtainUnlockWaveDetailCommand extends WeijuHttpCommand {
	private String unlockId;
	private String waveId;
	
	private InfoCallback<UnlockWaveInfo> callback;

	public ObtainUnlockWaveDetailCommand(Context context, String waveId, String unlockId) {
		super(context);
		this.waveId = waveId;
		this.unlockId = unlockId;
	}

	@Override
	protected void execute() {

		// The wave id goes first, matching the constructor's order.
		getUnlockWave(context, getAccessToken(), waveId, unlockId, callback);
	}

	public void setCallback(InfoCallback<UnlockWaveInfo> callback) {
		this.callback = callback;
	}
}
