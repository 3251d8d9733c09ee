/*
 * Requests a new unlock password from the server and keeps the returned info for the caller.
 * Action 545 runs createUnlockPassword, which needs a non-null args Bundle but reads no keys from
 * it. It builds the command with the session's device id, attaches a callback that stores the
 * result code and password info, sets an expiry and executes it.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.passwords.CreateUnlockPasswordCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

public class UnlockPasswordLoader extends WeijuLoader {
	private final static String TAG = WeijuLoader.class.getCanonicalName();
	/**
	 * Updated only by a success with a non-null payload, so a failure or an empty success keeps
	 * the previous password.
	 */
	private UnlockPasswordInfo passwordInfo;

	public UnlockPasswordLoader(Context context, Bundle args) {
		super(context, args);
	}

	public UnlockPasswordInfo getPasswordInfo() {
		return passwordInfo;
	}

	@Override
	public void dispatch(int action) {
		switch (action) {
		case 545:
			createUnlockPassword();
			break;
		default:
			break;
		}
	}

	private void createUnlockPassword() {

		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		String sessionToken = EvSession.getInstance().getDeviceId();

		CreateUnlockPasswordCommand command = new CreateUnlockPasswordCommand(context, sessionToken);

		command.setCallback(new InfoCallback<UnlockPasswordInfo>() {

			@Override
			public void onSuccess(UnlockPasswordInfo result) {
				ELOG.logInfoMessage(TAG, "success");
				UnlockPasswordLoader.this.result = new WeijuResult(1);
				if (null != result) {
					UnlockPasswordLoader.this.passwordInfo = result;
				}
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus() + error.getMessage());
				UnlockPasswordLoader.this.result = new WeijuResult(error.getStatus());
				UnlockPasswordLoader.this.result.setCustomMessage(error.getMessage());
			}

		});

		// expires one hour from now, in seconds
		command.setExpired_time(System.currentTimeMillis() / 1000 + 3600);

		WeijuManage.execute(command);
	}
}
