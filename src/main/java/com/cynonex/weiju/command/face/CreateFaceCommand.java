/*
 * Creates a face record for a user from a picture list and a name, with optional validity times
 * and a Base64 picture set through setters. send forwards every field, with the access token, to
 * the inherited createFace. Fields never set go out as their defaults: 0 for the two times, null
 * for the Base64 string and the callback. All setters must run before send, because it reads the
 * fields only then.
 */
package com.cynonex.weiju.command.face;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.face.FaceInfo;

import java.util.List;

public class CreateFaceCommand extends WeijuHttpCommand{
	private String userId;// 用户id
	private String name;	// 名字
	private long effectTime;  //生效时间
	private long expiredTime; //失效时间
	private List<String> pictureList;	// 图片列表
	private String picBase64;
	private InfoCallback<FaceInfo> callback;
	
	public CreateFaceCommand(Context context,
			String userId,List<String> pictureList,String name) {
		super(context);
		this.userId = userId;
		this.pictureList = pictureList;
		this.name = name;
	}

	@Override
	protected void send() {
		createFace(context, getAccessToken(), userId, name, effectTime, expiredTime, pictureList, picBase64, callback);
		
	}

	/**
	 * 设置回调
	 * @param callback
	 */
	public void setCallback(InfoCallback<FaceInfo> callback) {
		 this.callback = callback;
	}

	/**
	 * Stored as given, with no check against the expiry time. If this is never called, 0 is sent.
	 */
	public void setEffect_time(long effect_time) {
		this.effectTime = effect_time;
	}

	public void setExpired_time(long expired_time) {
		this.expiredTime = expired_time;
	}

	public void setPic_base64(String pic_base64) {
		this.picBase64 = pic_base64;
	}
}
