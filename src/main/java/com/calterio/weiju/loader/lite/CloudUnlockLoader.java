/*
 * Performs door unlocks through three command types chosen by the action code: by device code, by
 * QR string, or by device code plus group. Each path first checks the Bundle arguments, setting
 * result to 516 when there are none or to 515 with a message when the required key is absent. Only
 * then does it build the command and attach a callback that records success (code 1, pending
 * cleared) or the error status and message. Finally it passes the command to WeijuManage.execute.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.command.unlock.CloudUnlockByGroupCommand;
import com.cynonex.weiju.command.unlock.CloudUnlockCommand;
import com.cynonex.weiju.command.unlock.CodeUnlockCommand;
import com.cynonex.weiju.info.CommandError;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;

public class CloudUnlockLoader extends WeijuLoader {

	public CloudUnlockLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public void dispatch(int action) {
		// Unknown action codes fall to default and leave result untouched.
		switch (action) {
		case 450:
			unlockByDeviceCode();
			break;
		case 449:
			unlockByQrCode();
			break;
		case 451:
			unlockByGroup();
			break;
		default:
			break;
		}
	}

	private void unlockByDeviceCode() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.unlock.device.code")) {
			result = new WeijuResult(515, "no device code.");
			return;
		}

		// Only the device code is checked; the apartment id and community id are read unchecked,
		// so a missing key yields null and 0 through Bundle's defaults.
		String code = args.getString("extra.unlock.device.code");
		String apartId = args.getString("extra.unlock.apartmentId");
		int type = args.getInt("extra.unlock.communityId");
		cloudUnlock(type, code, apartId);
	}

	// blocked ops
	private void cloudUnlock(int type, String code, String apartId) {
		CloudUnlockCommand command = new CloudUnlockCommand(context, type, code, apartId);

		command.setCallback(new CommandCallback() {

			@Override
			public void onFailure(CommandError error) {
				result = new WeijuResult(error.getStatus());
				result.setCustomMessage(error.getMessage());
			}

			@Override
			public void onSuccess() {
				CloudUnlockLoader.this.result = new WeijuResult(1);
				pending = false;
			}

		});
		WeijuManage.execute(command);
	}

	private void unlockByQrCode() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.unlock.qrcode")) {
			result = new WeijuResult(515, "no qrcode string.");
			return;
		}

		// The QR payload is passed on as is; no format check happens here.
		String qrString = args.getString("extra.unlock.qrcode");

		unlockByQrString(qrString);
	}

	private void unlockByQrString(String qrString) {
		// Unlike the two cloud paths, this command is also given the session's device id.
		String sessionToken = EvSession.getInstance().getDeviceId();
		CodeUnlockCommand command = new CodeUnlockCommand(context, qrString, sessionToken);

		command.setCallback(new CommandCallback() {

			@Override
			public void onFailure(CommandError error) {
				result = new WeijuResult(error.getStatus());
				result.setCustomMessage(error.getMessage());
			}

			@Override
			public void onSuccess() {
				CloudUnlockLoader.this.result = new WeijuResult(1);
				pending = false;
			}

		});

		WeijuManage.execute(command);
	}

	private void unlockByGroup() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}

		if (!args.containsKey("extra.unlock.device.code")) {
			result = new WeijuResult(515, "no device code.");
			return;
		}

		String deviceCode = args.getString("extra.unlock.device.code");
		// As in unlockByDeviceCode, the community id and group are optional: missing keys give 0
		// and null.
		int unlockType = args.getInt("extra.unlock.communityId");
		String unlockGroup = args.getString("extra.unlock.group");

		unlockByGroupCommand(unlockType, deviceCode, unlockGroup);
	}

	private void unlockByGroupCommand(int type, String code, String group) {
		CloudUnlockByGroupCommand command = new CloudUnlockByGroupCommand(context, type, code, group);

		command.setCallback(new CommandCallback() {

			@Override
			public void onFailure(CommandError error) {
				result = new WeijuResult(error.getStatus());
				result.setCustomMessage(error.getMessage());
			}

			@Override
			public void onSuccess() {
				CloudUnlockLoader.this.result = new WeijuResult(1);
				pending = false;
			}

		});

		WeijuManage.execute(command);
	}

}
