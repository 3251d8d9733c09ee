/*
 * Submits an unlock type and code for one unlock id; execute forwards them with the current access
 * token and the callback set beforehand to the inherited updateDeviceCode request.
 */
package com.cynonex.weiju.command.unlock;

import android.content.Context;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * 
 * 云开锁
 * 
 */
public final class CloudUnlockCommand extends WeijuHttpCommand {

	private int unlockType;

	private String unlockCode;
	
	private String unlockId;

	private CommandCallback callback;


	public CloudUnlockCommand(Context context, int unlockType, String unlockCode, String unlockId) {
		super(context);
		this.unlockType = unlockType;
		this.unlockCode = unlockCode;
		this.unlockId = unlockId;
	}

	@Override
	protected void execute() {

		// The id leads here, although the constructor takes it last, so keep this order when
		// editing.
		updateDeviceCode(context, getAccessToken(), unlockId, unlockType, unlockCode, callback);
	}

	public void setCallback(CommandCallback callback) {
		this.callback = callback;
	}
}
