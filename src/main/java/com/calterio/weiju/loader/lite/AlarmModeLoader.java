/*
 * Reads a device's alarm deployment modes and switches the active one through the Weiju SDK,
 * chosen by the integer action passed to dispatch. One action runs two commands in order, the mode
 * list and then the current mode, and both callbacks write into the shared modeResp so that the
 * list and the current key end up in one object. The other action reads a mode key and an optional
 * password from args and submits them. Each command reports through the inherited result field,
 * and pending is cleared only when the last step of a job succeeds.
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
import com.calterio.weiju.loader.WeijuLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作：
 * <pre>
 * args
 * {
 * }
 * </pre>
 * 发送：成功—— modeResp : AlarmModeShowResp
 * <pre>
 *</pre>
 * <p/>
 * args
 * {
 * extra.mode.key : int
 * extra.mode.pw : str
 * }
 * 发送：成功——无额外操作
 * <pre>
 *</pre>
 */
public class AlarmModeLoader extends WeijuLoader {

    private static final String LOG_TAG = WeijuLoader.class.getCanonicalName();

    /**
     * Built once, when the class is initialized, from the application's package name, so
     * WeijuApplication.getInstance() must already return the running application when this class
     * is first loaded.
     */
    public static String modeChangeAction = WeijuApplication.getInstance().getPackageName() + ".UPDATE.ACTION_ALARM_MODE";

    /**
     * Set by setModeFromExtras before the command runs, so after that action it holds the last
     * requested key even if the command fails.
     */
    public int modeKey;

    /**
     * Shared by both load steps: loadModeList replaces it with a fresh object, and loadCurrentMode
     * only fills in the current key on whatever object is already there.
     */
    public AlarmModeShowResp modeResp;

    public AlarmModeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int action) {
        // Any other action leaves result and pending untouched.
        switch (action) {
            case 433:
                refreshAlarmMode();
                break;
            case 434:
                setModeFromExtras();
                break;
            default:
                break;
        }
    }

    /**
     * 加载模式列表及当前模式
     */
    public void refreshAlarmMode() {
        loadModeList();
        // The current mode is requested only when the list step left a result that passes
        // isLocalCode. Otherwise the list step's error stays in result, and pending stays set
        // because loadModeList never clears it.
        if (!result.isLocalCode()) {
            return;
        }

        loadCurrentMode();
    }

    public void loadCurrentMode() {
        String deviceID = EvSession.getInstance().getDeviceId();
        ObtainDeployDetailCommand cmd = new ObtainDeployDetailCommand(context, deviceID);
        cmd.setCallback(new InfoCallback<DeployInfo>() {
            @Override
            public void onSuccess(DeployInfo response) {
                // Creates the holder when the list step got a null response and so never built
                // one. A null DeployInfo leaves the current key unset but still counts as success.
                if (modeResp == null) {
                    modeResp = new AlarmModeShowResp();
                }

                if (response != null) {
                    modeResp.setCurrentModeKey(response.getMode());
                }
                result = new WeijuResult(1);
                pending = false;
            }

            @Override
            public void onFailure(CommandError error) {
                // Failure does not clear pending; callers see the error's status and message in
                // result.
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(cmd);
    }

    public void loadModeList() {
        String deviceID = EvSession.getInstance().getDeviceId();
        ObtainDeployListCommand cmd = new ObtainDeployListCommand(context, deviceID);
        cmd.setCallback(new InfoCallback<DeployInfoList>() {
            @Override
            public void onSuccess(DeployInfoList response) {
                if (response != null) {
                    // A non-null response always replaces the previous modeResp, so a current key
                    // from an earlier load is gone until loadCurrentMode runs again. A null inner
                    // list leaves the new object without a mode list.
                    modeResp = new AlarmModeShowResp();

                    if (response.getList() != null) {
                        List<AlarmModeShowResp.AlarmMode> modeList = new ArrayList<>();
                        for (DeployInfo info : response.getList()) {
                            AlarmModeShowResp.AlarmMode mode = new AlarmModeShowResp.AlarmMode();
                            mode.setModeKey(info.getMode());
                            mode.setModeName(info.getName());
                            modeList.add(mode);
                        }
                        modeResp.setModeList(modeList);
                    }
                }
                // Success is recorded even for a null response, and in that case modeResp keeps
                // its earlier value.
                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(cmd);
    }

    /**
     * 直接切换到指定模式
     */
    public void setModeFromExtras() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        // The key is checked explicitly because Bundle.getInt would return 0 for a missing key and
        // submit mode 0.
        if (!args.containsKey("extra.mode.key")) {
            result = new WeijuResult(515, "no mode key");
            return;
        }
        modeKey = args.getInt("extra.mode.key");
        // The password is optional: Bundle.getString returns null for an absent key, and that null
        // goes to the command unchanged.
        String pw = args.getString("extra.mode.pw");
        submitMode(modeKey, pw);
    }

    public void submitMode(int modeKey, String pw) {
        String deviceID = EvSession.getInstance().getDeviceId();
        SetDeployCommand cmd = new SetDeployCommand(context, deviceID, modeKey, pw);
        cmd.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                pending = false;
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(cmd);
    }
}
