/*
 * Unbinds by passing the community id and saved access token to WeijuHttpCommand.deleteRecord,
 * reporting only success or failure to the callback.
 */
package com.cynonex.weiju.command.apartment;

import android.content.Context;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * 解绑公寓
 */
public class UnBindApartmentCommand extends WeijuHttpCommand {
	// 公寓id
	private String communityId;

	private CommandCallback callback;

	public UnBindApartmentCommand(Context context, String communityId) {
		super(context);
		this.communityId = communityId;
	}

	@Override
	protected void execute() {
		deleteRecord(context, getAccessToken(), communityId, callback);
	}

	public void setCallback(CommandCallback callback) {
		this.callback = callback;
	}
}
