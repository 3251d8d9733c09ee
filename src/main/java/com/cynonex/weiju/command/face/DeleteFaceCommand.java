/*
 * Deletes one face by its id. send passes the id, the access token and the callback to the
 * inherited deleteFace, and the callback receives a plain Info result; null is passed if
 * setCallback was never called.
 */
package com.cynonex.weiju.command.face;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.Info;

/**
 * 删除人脸请求
 * 
 *
 */
public class DeleteFaceCommand extends WeijuHttpCommand{
	private String faceId;	// 人脸id
	private InfoCallback<Info> callback;

	public DeleteFaceCommand(Context context,String faceId) {
		super(context);
		this.faceId = faceId;
	}

	@Override
	protected void send() {
		deleteFace(context, getAccessToken(), faceId, callback);
	}

	public void setCallback(InfoCallback<Info> callback) {
		this.callback = callback;
		
	}

}
