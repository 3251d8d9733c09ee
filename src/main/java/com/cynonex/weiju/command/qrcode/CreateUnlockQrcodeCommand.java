/*
 * Creates an unlock QR code for a community, with the code type given at construction and
 * changeable later through setType. Count, remark and validity times come from optional setters.
 * send forwards all of them, with the access token, to the inherited createUnlockQrcode and
 * reports an UnlockQrcodeInfo through the callback. Unset values go out as 0 for the numbers and
 * null for the remark and callback.
 */
package com.cynonex.weiju.command.qrcode;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;

public class CreateUnlockQrcodeCommand extends WeijuHttpCommand{
	
	private long effectTime;  //生效时间
	 private long expiredTime; //失效时间
	 private int count; //允许使用次数
	 private int type; //二维码的类型
	 private String remark = null; //备注
	 private String communityId; // 小区id
	 private InfoCallback<UnlockQrcodeInfo> callback;
	 
	 
	 public CreateUnlockQrcodeCommand(Context context,
			String communityId,int type) {
		super(context);
		this.communityId = communityId;
		this.type = type;
	}


	@Override
	protected void send() {
		// The argument order differs from the password request: count and type come before the
		// remark, and the times come last.
		createUnlockQrcode(context, getAccessToken(), communityId, count, type, remark, effectTime, expiredTime, callback);
		
	}

	
	/**
	 * 设置响应的回调
	 * @param callback
	 */
	public void setCallback(InfoCallback<UnlockQrcodeInfo> callback) {
		this.callback = callback;
	}

	public void setCount(int count) {
		this.count = count;
	}

	

	public void setEffect_time(long effect_time) {
		this.effectTime = effect_time;
	}

	public void setExpired_time(long expired_time) {
		this.expiredTime = expired_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Replaces the type given to the constructor. The last value set before send is the one sent.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
