/*
 * Runs a Bluetooth unlock as a single blocking background load. loadInBackground creates a
 * one-shot latch, dispatches on the loader id, and waits on the latch. requestUnlockInfo asks for
 * unlock info; if that fails with status 10124 it falls back to createUnlockInfo, and either path
 * hands the content to sendUnlock. Each terminal callback stores its outcome in the inherited
 * result and counts the latch down, which releases the waiting thread. The unlockInfo field is
 * shared between the callbacks and carries the info from the obtain or create step into the send
 * step.
 */
package com.calterio.weiju.loader.lite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.bluetooth.CreateUnlockBluetoothCommand;
import com.cynonex.weiju.command.bluetooth.ObtainUnlockBluetoothCommand;
import com.cynonex.weiju.command.bluetooth.SendUnlockBluetoothCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;
import com.cynonex.weiju.info.bluetooth.CreateUnlockBluetoothInfo;
import com.cynonex.weiju.info.bluetooth.UnlockBluetoothInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

public class BluetoothUnlockLoader extends WeijuLoader {
    private static final String TAG = "weiju_sdk";
    /**
     * Null until an obtain or create call succeeds. sendUnlock reads its content, so it must be
     * set before that method runs.
     */
    private UnlockBluetoothInfo unlockInfo;
    /**
     * Volatile so the latch assigned in loadInBackground is visible to whichever thread runs the
     * callbacks. A new latch replaces it on each load.
     */
    private volatile CountDownLatch done;

    public BluetoothUnlockLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int loaderId) {
        // Only id 562 starts the unlock flow. Any other id counts the latch down at once, so
        // loadInBackground returns whatever result already holds instead of waiting.
        switch (loaderId) {
            case 562:
                requestUnlockInfo();
                break;
            default:
                done.countDown();
                break;

        }
    }

    private void requestUnlockInfo(){
        // Missing arguments end the load with code 516, and the latch must still be released here
        // or the loader thread would stay blocked.
        if (args == null) {
            result = new WeijuResult(516);
            done.countDown();
            return;
        }
        String blueId = EvSession.getInstance().getDeviceId();
        ELOG.logInfoMessage(TAG, "blue id:" + blueId);
        ObtainUnlockBluetoothCommand command = new ObtainUnlockBluetoothCommand(context, blueId);
        command.setCallback(new InfoCallback<UnlockBluetoothInfo>() {
            @Override
            public void onSuccess(UnlockBluetoothInfo info) {
                unlockInfo = info;
                ELOG.logInfoMessage(TAG, "success");
                sendUnlock();
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                // Status 10124 is the only failure that is not final. The flow moves on to
                // creating unlock info and leaves the latch for the create or send callbacks to
                // release.
                if(commandError.getStatus() == 10124){
                    createUnlockInfo();
                }else{
                    result = new WeijuResult(commandError.getStatus());
                    result.setCustomMessage(commandError.getMessage());
                    done.countDown();
                }
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * 发送开锁指令
     */
    private void sendUnlock(){
        SendUnlockBluetoothCommand command = new SendUnlockBluetoothCommand(new InfoCallback<Info>() {

            @Override
            public void onSuccess(Info info) {
                ELOG.logInfoMessage(TAG, "success");
                result = new WeijuResult(1);
                done.countDown();
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
                done.countDown();
            }
        }, (Activity) context, unlockInfo.getContent());
        command.setMode(1);
        WeijuManage.execute(command);
    }

    private void createUnlockInfo(){
        String blueId = EvSession.getInstance().getDeviceId();
        CreateUnlockBluetoothCommand command = new CreateUnlockBluetoothCommand(context, blueId);
        command.setCallback(new InfoCallback<CreateUnlockBluetoothInfo>() {
            @Override
            public void onSuccess(CreateUnlockBluetoothInfo info) {
                //赋值
                unlockInfo = new UnlockBluetoothInfo();
                // Only content and uuid are copied from the create response into a fresh
                // UnlockBluetoothInfo, which sendUnlock then reads.
                unlockInfo.setContent(info.getContent());
                unlockInfo.setUuid(info.getUuid());
                ELOG.logInfoMessage(TAG, "success");
                sendUnlock();
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
                done.countDown();
            }
        });
        WeijuManage.execute(command);
    }

    public UnlockBluetoothInfo getUnlockInfo() {
        return unlockInfo;
    }

    @Override
    public WeijuResult loadInBackground() {
        ELOG.logInfoMessage(TAG, "loadInBackground");
        // Whatever the callbacks have stored in result once the flow has finished is what
        // gets checked and returned.
        done = new CountDownLatch(1);
        dispatch(getId());

        //阻塞
        try {
            // Returns after one terminal path has counted down. Each path through the callbacks
            // counts down exactly once.
            done.await();
        } catch (InterruptedException e) {
            // On interruption the stack trace is printed and the method carries on with whatever
            // result holds at that moment.
            e.printStackTrace();
        }

        //设备无响应时替换提示信息和错误码
        if(result.getCode() == 514){
            // For example, a result with code 514 leaves here as code 1000010 carrying the
            // localized no-response message. Any other code passes through unchanged.
            result.setCustomMessage(context.getResources().getString(com.cynonex.weiju.R.string.ble_device_no_response));
            result.setCode(1000010);
        }
        ELOG.logInfoMessage(TAG, "return result");
        return result;
    }


}
