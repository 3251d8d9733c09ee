/*
 * Runs appliance commands for the apartment whose device id EvSession holds; dispatch's command
 * number chooses between list, detail, air-conditioner control and rename. Each method reads the
 * appliance id and options from args and sends a WeijuManage command. The command's callback then
 * sets result and the data the getters expose. The list, status and AC status fields start as
 * empty objects, so their getters are non-null before any command succeeds.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.appliance.ControlApplianceACCommand;
import com.cynonex.weiju.command.appliance.ObtainApplianceDetailCommand;
import com.cynonex.weiju.command.appliance.ObtainApplianceListCommand;
import com.cynonex.weiju.command.appliance.UpdateApplianceCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.appliance.ACStatusInfo;
import com.cynonex.weiju.info.appliance.ApplianceInfo;
import com.cynonex.weiju.info.appliance.ApplianceInfoList;
import com.cynonex.weiju.info.appliance.ApplianceStatusInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.Appliance;
import com.calterio.weiju.db.base.ApplianceStatus;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;

public class ApplianceLoader extends WeijuLoader {

    /**
     * The tag is built from WeijuLoader, so this class logs under the base loader's name.
     */
    private static final String TAG = WeijuLoader.class.getCanonicalName();

    private List<Appliance> appliances = new ArrayList<>();
    private ApplianceStatus applianceStatus = new ApplianceStatus();
    private ACStatusInfo acStatus = new ACStatusInfo();
    private String name;
    public ApplianceLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Only the AC settings present in args are put on the command; a missing extra.id reads as 0
     * through Bundle.getInt.
     */
    private void controlAirConditioner() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        // The device id comes from the session, not args, yet args must still be non-null or the
        // result is 516.
        String  deviceId = EvSession.getInstance().getDeviceId();
        int id = args.getInt("extra.id");
        ControlApplianceACCommand command = new ControlApplianceACCommand(context , deviceId , id);

        if(args.containsKey("ac.status"))
            command.setStatus(args.getInt("ac.status"));

        if(args.containsKey("ac.speed"))
            command.setWind(args.getInt("ac.speed"));

        if(args.containsKey("ac.temp"))
            command.setTemperature(args.getFloat("ac.temp"));

        if(args.containsKey("ac.direction"))
            command.setDirection(args.getInt("ac.direction"));

        if(args.containsKey("ac.mode"))
            command.setMode(args.getInt("ac.mode"));

        command.setCallback(new InfoCallback<ACStatusInfo>() {
            @Override
            public void onSuccess(ACStatusInfo arg) {
                result = new WeijuResult(1);
                // The returned status replaces the whole acStatus object.
                acStatus = arg;
            }

            @Override
            public void onFailure(CommandError error) {
                Log.i("test control",error.getStatus()+error.getMessage());
                // Here the failure sets only the status code, without the custom message the other
                // failures attach.
                result = new WeijuResult(error.getStatus());
            }
        });
        WeijuManage.execute(command);

    }

    private void fetchApplianceDetail() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        int id = args.getInt("extra.id");
        String deviceId = EvSession.getInstance().getDeviceId();
        ELOG.logInfoMessage(TAG , "deviceId:"+id);
        ObtainApplianceDetailCommand command = new ObtainApplianceDetailCommand(context , deviceId , id);
        command.setCallback(new InfoCallback<ApplianceStatusInfo>() {
            @Override
            public void onSuccess(ApplianceStatusInfo arg) {
                ELOG.logInfoMessage(TAG , arg.toString());
                result = new WeijuResult(1);
                // Type goes to name, name to type, position to brand and description to model; the
                // same applianceStatus object is updated in place, so earlier references to it see
                // the change.
                applianceStatus.setApplianceId(arg.getId());
                applianceStatus.setApplianceName(arg.getType());
                applianceStatus.setApplianceType(arg.getName());
                applianceStatus.setApplianceBrand(arg.getPosition());
                applianceStatus.setApplianceModel(arg.getDescription());
                applianceStatus.setCreateTime(arg.getCreate_time());
                applianceStatus.setUpdateTime(arg.getUpdate_time());
                applianceStatus.setAcStatus(arg.getStatus());

            }

            @Override
            public void onFailure(CommandError error) {
                ELOG.logInfoMessage(TAG , error.getStatus()+error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void fetchApplianceList() {
        if(args == null) {
            result =  new WeijuResult(516);
            return;
        }
        String deviceId = EvSession.getInstance().getDeviceId();
        ELOG.logInfoMessage(TAG , "apartment id:"+deviceId);
        ObtainApplianceListCommand command = new ObtainApplianceListCommand(context , deviceId);
        command.setCallback(new InfoCallback<ApplianceInfoList>() {
            @Override
            public void onSuccess(ApplianceInfoList applianceInfoList) {
                ELOG.logInfoMessage(TAG , "success");
                result = new WeijuResult(1);
                // Clearing before refilling means an empty or missing server list leaves no stale
                // appliances while still counting as success.
                appliances.clear();
                if(applianceInfoList.getList() == null || applianceInfoList.getList().isEmpty())
                {
                    return;
                }
                for (ApplianceInfo info : applianceInfoList.getList()) {
                    Appliance appliance = new Appliance();
                    appliance.setApplianceId(info.getId());
                    // Same mapping as the detail call: type to name, name to type, position to
                    // brand, description to model.
                    appliance.setApplianceName(info.getType());
                    appliance.setApplianceType(info.getName());
                    appliance.setApplianceBrand(info.getPosition());
                    appliance.setApplianceModel(info.getDescription());
                    appliance.setCreateTime(info.getCreate_time());
                    appliance.setUpdateTime(info.getUpdate_time());
                    appliances.add(appliance);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                ELOG.logInfoMessage(TAG , error.getStatus()+error.getMessage());
                result =  new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }


    /**
     * getName then returns the name given back in the server's response, not the nickname sent.
     */
    private void updateApplianceName() {
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }
        String deviceId = EvSession.getInstance().getDeviceId();
        String nickname = args.getString("extra.nickname");
        int id = args.getInt("extra.id");
        UpdateApplianceCommand command = new UpdateApplianceCommand(context , deviceId,id);
        command.setName(nickname);
        command.setCallback(new InfoCallback<ApplianceInfo>() {
            @Override
            public void onSuccess(ApplianceInfo applianceInfo) {
                Log.i("test name","success");
                result = new WeijuResult(1);
                name = applianceInfo.getName();
            }

            @Override
            public void onFailure(CommandError error) {
                Log.i("test name",error.getStatus()+error.getMessage());
                result =new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    public ACStatusInfo getAcStatus() {
        return acStatus;
    }

    public ApplianceStatus getApplianceStatus() {
        return applianceStatus;
    }

    public List<Appliance> getAppliances() {
        return appliances;
    }

    public String getName() {
        return name;
    }

    @Override
    public void dispatch(int command) {
        // 529 lists appliances, 530 loads one appliance's detail, 531 controls the air conditioner
        // and 532 renames; other numbers do nothing.
        switch (command) {
            case 529:
                fetchApplianceList();
                break;
            case 530:
                fetchApplianceDetail();
                break;
            case 531:
                controlAirConditioner();
                break;
            case 532:
                updateApplianceName();
        }
    }


}
