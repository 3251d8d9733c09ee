/*
 * Sends a code for one unlock id; execute passes the id, the code, the current access token and
 * the stored callback to the inherited submitEncryptData.
 */
package com.cynonex.weiju.command.unlock;

import android.content.Context;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * 软编码开锁
 */
public class CodeUnlockCommand extends WeijuHttpCommand {

	private String code;
	
	private String unlockId;

	private CommandCallback callback;


	public CodeUnlockCommand(Context context, String code, String unlockId) {
		super(context);
		this.code = code;
		this.unlockId = unlockId;
	}

	@Override
	protected void execute() {

		// The id comes before the code here, the reverse of the constructor's order.
		submitEncryptData(context, getAccessToken(), unlockId, code, callback);
	}

	public void setCallback(CommandCallback callback) {
		this.callback = callback;
	}
}
