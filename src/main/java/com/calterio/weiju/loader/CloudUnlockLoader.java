/*
 * Runs an unlock in one of two ways, chosen by command. Command 450 builds a CloudUnlockCommand
 * from the device code, apartment id and community id and runs it through WeijuManage. Command 449
 * sends a QR code string as an UnlockQrcodeRequest. Outcomes arrive through callbacks that set
 * result and clear pending.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.command.unlock.CloudUnlockCommand;
import com.cynonex.weiju.evapi.request.unlock.UnlockQrcodeRequest;
import com.cynonex.weiju.info.CommandError;
import com.calterio.weiju.error.WeijuResult;

/**
 * 云开锁 加载器。
 */
public class CloudUnlockLoader extends WeijuLoader {

    private static final String TAG = CloudUnlockLoader.class.getCanonicalName();

    public CloudUnlockLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int cmd) {
        switch (cmd) {
            case 450:
                executeCloudUnlock();
                break;
            case 449:
                unlockByQrcode();
                break;
            default:
                break;
        }
    }

    private void executeCloudUnlock() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // None of these keys is checked: a missing string arrives as null and a missing
        // communityId as 0.
        String deviceCode = args.getString("extra.unlock.device.code");
        String apartmentId = args.getString("extra.unlock.apartmentId");
        int communityId = args.getInt("extra.unlock.communityId");

        CloudUnlockCommand command = new CloudUnlockCommand(context, communityId, deviceCode,
                apartmentId);
        command.setCallback(new CommandCallback() {

            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                pending = false;
            }

            // The command's error status and message become the result as they are, so the caller
            // sees the command layer's own code.
            @Override
            public void onFailure(CommandError error) {
                int status = error.getStatus();
                String message = error.getMessage();
                Log.e(TAG, "错误码 " + status + " 具体信息:" + message);
                result = new WeijuResult(status, message);
                pending = false;
            }

        });

        // Result is not set here; the callback sets it.
        WeijuManage.execute(command);

    }

    private void unlockByQrcode() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // Only the presence of the key is checked. The string itself is passed on unchanged.
        if (!args.containsKey("extra.unlock.qrcode")) {
            result = new WeijuResult(515, "no qrcode string.");
            return;
        }

        String qrcodeString = args.getString("extra.unlock.qrcode");
        UnlockQrcodeRequest qrcodeRequest = new UnlockQrcodeRequest(qrcodeString);
        qrcodeRequest.addRequestListener(new UnlockQrcodeListener(this, qrcodeRequest));

        startRequest(qrcodeRequest);
    }
}
