/*
 * Fetches one face's details by id through the inherited getFaceInfo and delivers a FaceInfo to
 * the callback. Set the callback before send, which reads it once and otherwise passes null.
 */
package com.cynonex.weiju.command.face;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.face.FaceInfo;

/**
 * 获取人脸请求
 * 
 *
 */
public class ObtainFaceCommand extends WeijuHttpCommand{
	private String faceId;	// 人脸id
	private InfoCallback<FaceInfo> callback;
	
	public ObtainFaceCommand(Context context,String faceId) {
		 super(context);
		 this.faceId = faceId;
	}

	@Override
	protected void send() {
		getFaceInfo(context, getAccessToken(), faceId, callback);
	}

	public void setCallback(InfoCallback<FaceInfo> callback) {
		 this.callback = callback;
	}

}
