/*
 * Creates a door-unlock password for a room, with optional validity times, a use count and a
 * remark set before sending. send forwards these, with the access token, to the inherited
 * createUnlockPassword and reports an UnlockPasswordInfo through the callback. Anything not set is
 * sent as its default: 0 for the times and count, null for the remark and callback.
 */
package com.cynonex.weiju.command.passwords;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;

public class CreateUnlockPasswordCommand extends WeijuHttpCommand{
	
	private long effectTime; //生效时间
	private long expiredTime; //失效时间
	private int count; //允许使用次数
	private String roomId;
	private String remark = null; //备注
	
	private InfoCallback<UnlockPasswordInfo> callback;
	public CreateUnlockPasswordCommand(Context context,
			String roomId) {
		super(context);
		this.roomId = roomId;
		
	}

	@Override
	protected void send() {
		createUnlockPassword(context, getAccessToken(), roomId,effectTime,expiredTime, count, remark, callback);
		
	}
	
	/**
	 * 设置响应的回调
	 * @param callback
	 */
	public void setCallback(InfoCallback<UnlockPasswordInfo> callback) {
		this.callback = callback;
	}

	/**
	 * Stored without checks. If this is never called, 0 is sent.
	 */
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

}
