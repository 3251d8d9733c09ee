/*
 * Updates an existing face, addressed by face id, with a new picture list and name, plus optional
 * validity times and a Base64 picture. The fields mirror CreateFaceCommand, but the id is a face
 * id and send forwards them to the inherited addFace rather than createFace. Unset times go out as
 * 0 and an unset string or callback as null, and every setter must run before send reads the
 * fields.
 */
package com.cynonex.weiju.command.face;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.face.FaceInfo;

import java.util.List;

/**
 * 更新人脸信息
 * 
 *
 */
public class UpdateFaceCommand extends WeijuHttpCommand{
	private String faceId;	// 人脸id
	private String name;	// 名字
	private long effectTime;  //生效时间
	private long expiredTime; //失效时间
	private List<String> pictureList;	// 图片列表
	private String picBase64;
	private InfoCallback<FaceInfo> callback;
	
	public UpdateFaceCommand(Context context,
			String faceId,List<String> pictureList,String name) {
		super(context);
		this.faceId = faceId;
		this.pictureList = pictureList;
		this.name = name;
	}

	@Override
	protected void send() {
		// Same argument order as the create request, with faceId in the place of the user id.
		addFace(context, getAccessToken(), faceId, name, effectTime, expiredTime, pictureList, picBase64,  callback);
	}

	/**
	 * 设置回调
	 * @param callback
	 */
	public void setCallback(InfoCallback<FaceInfo> callback) {
		 this.callback = callback;
	}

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
