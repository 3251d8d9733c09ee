/*
 * Runs one of three door-unlock requests, chosen by a numeric task id, and takes its inputs from
 * the loader's Bundle args. runTask sends each id to a method that checks the arguments. On bad
 * input that method stores an error WeijuResult in the inherited result field and returns;
 * otherwise it passes the values to a helper that builds a command, attaches a callback and hands
 * it to WeijuManage.execute. Each callback writes the outcome back into result: code 1 with
 * isLoading cleared on success, or the error's status and message on failure.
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
import com.calterio.weiju.loader.BaseLoader;

public class SDKUnlockLoader extends BaseLoader {

    public SDKUnlockLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // Ids other than 449, 450 and 451 fall to default and leave result as it was; args is
        // checked inside each handler rather than here.
        switch (taskId) {
            case 449:
                unlockByQrcode();
                break;

            case 450:
                unlockByDeviceCode();
                break;

            case 451:
                unlockByGroup();
                break;

            default:
                break;
        }
    }

    private void unlockByQrcode() {
        // A null Bundle and a missing key give different codes, 516 and 515, so a caller can tell
        // absent arguments from an absent QR code.
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.unlock.qrcode")) {
            result = new WeijuResult(515, "no qrcode string.");
            return;
        }

        // The local deviceCode holds the QR code string and goes unchanged to unlockByCode; a key
        // present with a null value still passes the containsKey check.
        String deviceCode = args.getString("extra.unlock.qrcode");
        unlockByCode(deviceCode);
    }
    
    private void unlockByCode(String qrcode){
        // The device id from the EvSession singleton is passed to the command together with the
        // code.
        String sessionId = EvSession.getInstance().getDeviceId();
        CodeUnlockCommand command = new CodeUnlockCommand(context, qrcode, sessionId);
        command.setCallback(new CommandCallback() {

            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                // On failure result carries the command's own status number and message, replacing
                // any earlier value.
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }

        });
        // The callback is attached before execute is called, so it is in place before the command
        // runs.
        WeijuManage.execute(command);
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

        String deviceCode = args.getString("extra.unlock.device.code");
        // Only the device code is required: a missing apartment id is read as null and a missing
        // community id as 0, the Bundle defaults, and both are sent as they are.
        String apartment = args.getString("extra.unlock.apartmentId");
        int communityId = args.getInt("extra.unlock.communityId");

        cloudUnlock(communityId,deviceCode, apartment);
    }
    
    private void cloudUnlock(int communityId,String deviceCode, String apartmentId){
        CloudUnlockCommand command = new CloudUnlockCommand(context, communityId,deviceCode, apartmentId);
        command.setCallback(new CommandCallback() {

            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }

        });
        WeijuManage.execute(command);
    }
    
    private void unlockByGroup(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // Group unlock checks the same device code key as unlockByDeviceCode; the group value is
        // optional and is read as null when absent.
        if (!args.containsKey("extra.unlock.device.code")) {
            result = new WeijuResult(515, "no device code.");
            return;
        }

        String deviceCode = args.getString("extra.unlock.device.code");
        String group = args.getString("extra.unlock.group");
        int communityId = args.getInt("extra.unlock.communityId");

        cloudUnlockByGroup(communityId,deviceCode, group);
    }
    
    private void cloudUnlockByGroup(int communityId,String deviceCode, String group){
        CloudUnlockByGroupCommand command = new CloudUnlockByGroupCommand(context, communityId,deviceCode, group);
        command.setCallback(new CommandCallback() {

            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }

        });
        WeijuManage.execute(command);
    }
}
