/*
 * Runs alarm mode tasks for the session's device through SDK commands, and runTask chooses the
 * task from the code it is given. Code 433 fetches the mode list and then the active mode, and
 * both steps write into the one shared alarmModeResp. Code 434 reads a mode key and a password
 * from args and submits them. Each command callback puts its outcome into the inherited result
 * field, and the last step of a task clears isLoading.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.security.ObtainDeployDetailCommand;
import com.cynonex.weiju.command.security.ObtainDeployListCommand;
import com.cynonex.weiju.command.security.SetDeployCommand;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.security.DeployInfo;
import com.cynonex.weiju.info.security.DeployInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;

import java.util.ArrayList;
import java.util.List;

public class SDKAlarmModeLoader extends BaseLoader {
    private static final String TAG = BaseLoader.class.getCanonicalName();

    /**
     * Built once when the class loads, from the application's package name: a package p gives
     * "p.UPDATE.ACTION_ALARM_MODE". WeijuApplication.getInstance() must therefore already return
     * the application at that point.
     */
    public static String modeUpdateAction = WeijuApplication.getInstance().getPackageName() + ".UPDATE.ACTION_ALARM_MODE";

    /**
     * Holds the key most recently read by handleSetMode. It keeps that value after submitMode
     * returns.
     */
    public int modeKey;

    /**
     * Created by the mode-list callback, which fills its mode entries. loadCurrentMode then adds
     * the current key to the same object.
     */
    public AlarmModeShowResp alarmModeResp;

    public SDKAlarmModeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int code) {
        // Codes other than 433 and 434 do nothing, so result keeps whatever value it already had.
        switch (code) {
            case 433:
                loadAlarmMode();
                break;
            case 434:
                handleSetMode();
                break;
            default:
                break;
        }
    }

    // Loads the mode list first; the current mode is only queried when that succeeded
    public void loadAlarmMode() {
        loadModeList();
        // result is checked as soon as loadModeList returns. Only an outcome that the list
        // callback has written by then decides whether the current mode is queried.
        if (!result.isSuccess()) {
            return;
        }

        loadCurrentMode();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the containsKey check keeps an absent key from
     * being submitted as mode 0.
     */
    public void handleSetMode() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.mode.key")) {
            result = new WeijuResult(515, "no mode key");
            return;
        }
        modeKey = args.getInt("extra.mode.key");
        // A missing password extra gives null, and that null is passed to SetDeployCommand
        // unchanged.
        String psw = args.getString("extra.mode.pw");
        submitMode(modeKey, psw);
    }

    public void submitMode(final int mode, String psw) {
        String deviceID = EvSession.getInstance().getDeviceId();
        SetDeployCommand command = new SetDeployCommand(context, deviceID, mode, psw);
        command.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.setMessage(commandError.getMessage());
                isLoading = false;
            }
        });
        WeijuManage.execute(command);
    }

    public void loadModeList() {
        String deviceID = EvSession.getInstance().getDeviceId();
        ObtainDeployListCommand listCommand = new ObtainDeployListCommand(context, deviceID);
        listCommand.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object o) {
                handleModeList((DeployInfoList) o);
            }

            // A null infoList leaves any earlier alarmModeResp in place. A list object whose
            // getList() is null gives a response with no mode list. Both cases still report
            // success. Entries keep the SDK order, so two DeployInfo items give two AlarmMode
            // items in the same order. isLoading is not cleared here, so the task stays loading
            // until loadCurrentMode's callback ends it.
            public void handleModeList(DeployInfoList infoList) {
                if (infoList != null) {
                    alarmModeResp = new AlarmModeShowResp();
                    if (infoList.getList() != null) {
                        List<AlarmModeShowResp.AlarmMode> modeList = new ArrayList<AlarmModeShowResp.AlarmMode>();
                        for (DeployInfo deploy : infoList.getList()) {
                            AlarmModeShowResp.AlarmMode mode = new AlarmModeShowResp.AlarmMode();
                            mode.setModeKey(deploy.getMode());
                            mode.setModeName(deploy.getName());
                            modeList.add(mode);
                        }
                        alarmModeResp.setModeList(modeList);
                    }
                }
                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.setMessage(commandError.getMessage());
                isLoading = false;
            }
        });
        WeijuManage.execute(listCommand);
    }

    public void loadCurrentMode() {
        String deviceID = EvSession.getInstance().getDeviceId();
        ObtainDeployDetailCommand detailCommand = new ObtainDeployDetailCommand(context, deviceID);
        detailCommand.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object o) {
                handleDetail((DeployInfo) o);
            }

            // A response is created here when the list step produced none. The current key is set
            // only for a non-null DeployInfo, and success is reported either way.
            public void handleDetail(DeployInfo info) {
                if (alarmModeResp == null) {
                    alarmModeResp = new AlarmModeShowResp();
                }
                if (info != null) {
                    alarmModeResp.setCurrentModeKey(info.getMode());
                }
                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.setMessage(commandError.getMessage());
                isLoading = false;
            }
        });
        WeijuManage.execute(detailCommand);
    }
}
