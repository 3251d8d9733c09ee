/*
 * Voids a card key: the constructor stores the wave id and a type, and execute forwards them with
 * the access token and callback to the inherited invokeAction, which reports back through an Info
 * callback.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.Info;

/**
 * 
 * 作废卡钥匙 Delete unlock wave
 * 
 */
public final class DeleteUnlockWaveCommand extends WeijuHttpCommand {

	private String waveId;

	private int type;
	
	private InfoCallback<Info> callback;

	public DeleteUnlockWaveCommand(Context context, String waveId, int type) {
		super(context);
		this.waveId = waveId;
		this.type = type;
	}

	@Override
	protected void execute() {

		invokeAction(context, getAccessToken(), waveId, type, callback);
	}

	public void setCallback(InfoCallback<Info> callback) {
		this.callback = callback;
	}
}
