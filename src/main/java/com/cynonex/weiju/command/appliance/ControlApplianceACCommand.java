/*
 * Sends air-conditioner settings through setAcStatus. Each optional setting is a wrapper type that
 * stays null until its setter runs, so the request carries only the settings the caller set.
 */
package com.cynonex.weiju.command.appliance;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.appliance.ACStatusInfo;

/**
 * 控制空调，只发送设置过的项
 */
public class ControlApplianceACCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	// 家电id
	private int deviceId;

	// 开关
	private Integer status;

	// 模式
	private Integer mode;

	// 温度
	private Float temperature;

	// 风向
	private Integer direction;

	// 风速
	private Integer wind;

	private InfoCallback<ACStatusInfo> callback;

	public ControlApplianceACCommand(Context context, String communityId, int deviceId) {
		super(context);
		this.communityId = communityId;
		this.deviceId = deviceId;
	}

	@Override
	protected void execute() {
		setAcStatus(context, getAccessToken(), communityId, deviceId, status, mode, temperature, direction, wind, callback);
	}

	public void setCallback(InfoCallback<ACStatusInfo> callback) {
		this.callback = callback;
	}

	/**
	 * Each setter boxes its primitive, which changes the field from null to a value that will be
	 * sent.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setWind(int wind) {
		this.wind = wind;
	}
}
