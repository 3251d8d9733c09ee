/*
 * Sends the scanned code content, the saved access token and a fixed -1 to
 * WeijuHttpCommand.verifyApartment. The callback passed is the one from setCallback, or null if it
 * was never set, so setCallback should come before execute.
 */
package com.cynonex.weiju.command.apartment;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.apartment.ApartmentInfo;

/**
 * 通过二维码绑定公寓
 */
public class BindApartmentByCodeCommand extends WeijuHttpCommand {
	// 二维码内容
	private String encryptData;

	private InfoCallback<ApartmentInfo> callback;

	public BindApartmentByCodeCommand(Context context, String encryptData) {
		super(context);
		this.encryptData = encryptData;
	}

	@Override
	protected void execute() {
		verifyApartment(context, getAccessToken(), encryptData, -1, callback);
	}

	public void setCallback(InfoCallback<ApartmentInfo> callback) {
		this.callback = callback;
	}
}
