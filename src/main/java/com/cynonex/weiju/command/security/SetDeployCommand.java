/*
 * Sends an arming mode change for a community: the constructor stores the community id, deploy
 * type and password, and execute forwards them with the access token and callback to the inherited
 * setUnlockMode request.
 */
package com.cynonex.weiju.command.security;

import android.content.Context;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

public class SetDeployCommand extends WeijuHttpCommand {
	
	private String communityId;
	private int deployType;
	private String password;
	
	private CommandCallback callback;

	public SetDeployCommand(Context context, String communityId, int deployType, String password) {
		super(context);
		this.deployType = deployType;
		this.password = password;
		this.communityId = communityId;
	}

	@Override
	protected void execute() {

		setUnlockMode(context, getAccessToken(), communityId, deployType, password, callback);
	}

	public void setCallback(CommandCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Replaces the password given to the constructor, and takes effect only if called before
	 * execute.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
