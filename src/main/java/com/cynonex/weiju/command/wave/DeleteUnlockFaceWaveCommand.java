/*
 * Removes a face-unlock entry by wave id; execute passes that id, the current access token and the
 * stored callback to the inherited deactivateItem, and the result arrives as a plain Info.
 */
package com.cynonex.weiju.command.wave;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.Info;

/**
 * 移除开锁人脸信息
 */
public class DeleteUnlockFaceWaveCommand extends WeijuHttpCommand {
	private String waveId;
	
	private InfoCallback<Info> callback;

	public DeleteUnlockFaceWaveCommand(Context context, String waveId) {
		super(context);
		this.waveId = waveId;
	}

	@Override
	protected void execute() {

		deactivateItem(context, getAccessToken(), waveId, callback);
	}

	public void setCallback(InfoCallback<Info> callback) {
		this.callback = callback;
	}
}
