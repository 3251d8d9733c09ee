/*
 * Submits an unlock type and code for a community group: the constructor stores them with the
 * group id, and execute sends all three with the access token and stored callback through the
 * inherited bindDevice call.
 */
package com.cynonex.weiju.command.unlock;

import android.content.Context;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * 云开锁-按小区分组
 */
public class CloudUnlockByGroupCommand extends WeijuHttpCommand {

	private int unlockType;

	private String unlockCode;
	
	private String groupId;

	private CommandCallback callback;


	public CloudUnlockByGroupCommand(Context context, int unlockType, String unlockCode, String groupId) {
		super(context);
		this.unlockType = unlockType;
		this.unlockCode = unlockCode;
		this.groupId = groupId;
	}

	@Override
	protected void execute() {

		// The argument order differs from the constructor: groupId comes first here, before the
		// type and code.
		bindDevice(context, getAccessToken(), groupId, unlockType, unlockCode, callback);
	}

	public void setCallback(CommandCallback callback) {
		this.callback = callback;
	}
}
