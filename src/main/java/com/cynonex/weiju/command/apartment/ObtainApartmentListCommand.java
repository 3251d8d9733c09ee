/*
 * Requests a page of bound apartments through getApartmentList, passing cursor, count, start time
 * and the saved access token. Unset values stay at 0 or null.
 */
package com.cynonex.weiju.command.apartment;

import android.content.Context;

import java.util.Date;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;

/**
 * 获取绑定的公寓列表
 */
public class ObtainApartmentListCommand extends WeijuHttpCommand {
	// 光标
	private int cursor;

	// 个数，为null时不传
	private Integer count;

	// 开始时间，为0时不传
	private long startTime;

	private InfoCallback<ApartmentInfoList> callback;

	public ObtainApartmentListCommand(Context context) {
		super(context);
	}

	@Override
	protected void execute() {
		getApartmentList(context, getAccessToken(), cursor, count, startTime, callback);
	}

	public void setCallback(InfoCallback<ApartmentInfoList> callback) {
		this.callback = callback;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setStartTime(Date startTime) {
		// Stores milliseconds from Date.getTime(); a null Date throws NullPointerException here.
		this.startTime = startTime.getTime();
	}
}
