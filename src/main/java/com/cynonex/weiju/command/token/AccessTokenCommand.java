/*
 * Requests an access token for this app and device: the constructors capture the client
 * credentials, a device name and the device id read from DeviceIdUtils, and execute sends them as
 * a client_credentials grant through the inherited requestAccessToken.
 */
package com.cynonex.weiju.command.token;

import android.content.Context;

import com.cynonex.weiju.DeviceIdUtils;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * Obtain access token
 * 
 */
public final class AccessTokenCommand extends WeijuHttpCommand {

	private String clientId;

	private String deviceId;

	private String clientSecret;

	private String deviceName;

	private String userRemark;

	/**
	 * The four-argument constructor leaves this at 0; only the five-argument one sets it.
	 */
	private int expiresIn;

	private CommandCallback callback;


	public AccessTokenCommand(Context context, String clientId, String clientSecret, String deviceName) {
		super(context);
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.deviceId = DeviceIdUtils.getDeviceId(context);
		this.deviceName = deviceName;

	}


	public AccessTokenCommand(Context context, String clientId, String clientSecret, String deviceName, int expiresIn) {
		super(context);

		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.deviceId = DeviceIdUtils.getDeviceId(context);
		this.deviceName = deviceName;
		this.expiresIn = expiresIn;

	}

	@Override
	protected void execute() {
		
		// Unlike the other commands, this call passes no getAccessToken() value, because it is the
		// request that obtains one; userRemark is null unless setUserRemark ran first.
		requestAccessToken(context, "client_credentials", clientId, clientSecret, deviceId, deviceName, expiresIn, userRemark, callback);
	}

	public void setCallback(CommandCallback callback) {
		this.callback = callback;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}
}
