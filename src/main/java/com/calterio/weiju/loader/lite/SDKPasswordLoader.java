/*
 * Asks the SDK to create an unlock password for the session's community id and keeps the returned
 * info for getPasswordInfo. Task 545 is the only code acted on, and the outcome goes through the
 * inherited result field.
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
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.ELOG;

public class SDKPasswordLoader extends BaseLoader
{
	static final String TAG = BaseLoader.class.getCanonicalName();

	UnlockPasswordInfo passwordInfo;

	public SDKPasswordLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	@Override
	public void runTask(int TASK)
	{
		switch (TASK)
		{
			case 545:
				requestPassword();
				break;
			default:
				break;
		}

	}

	private void requestPassword()
	{
		// Only the presence of args is checked; no key from it is read.
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		String communityId = EvSession.getInstance().getDeviceId();
		CreateUnlockPasswordCommand command = new CreateUnlockPasswordCommand(context, communityId);
		command.setCallback(new InfoCallback() {
			@Override
			public void onSuccess(Object object) {
				onPasswordInfo((UnlockPasswordInfo)object);
			}

			public void onPasswordInfo(UnlockPasswordInfo resp) {
				ELOG.logInfo(TAG, "success");

				result = new WeijuResult(1);
				// A null response still sets success, but leaves any earlier passwordInfo in
				// place.
				if (resp != null)
					passwordInfo = resp;
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfo(TAG, error.getStatus() + error.getMessage());
				SDKPasswordLoader.this.result = new WeijuResult(error.getStatus());
				SDKPasswordLoader.this.result.setCustomMessage(error.getMessage());
			}
		});
		// The expiry is in seconds: current milliseconds divided by 1000, plus 3600. A call at
		// 1,700,000,000,000 ms therefore asks for 1,700,003,600, one hour later.
		command.setExpired_time(System.currentTimeMillis()/1000 + 3600);
		WeijuManage.execute(command);
	}

	public UnlockPasswordInfo getPasswordInfo()
	{
		return passwordInfo;
	}
}
