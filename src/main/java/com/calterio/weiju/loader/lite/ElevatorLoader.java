/*
 * Wraps five elevator requests behind one loader: listing elevators, reading one elevator's
 * detail, reading its floors, and two ways of calling an elevator. dispatch picks the request by
 * loader id. Each request method checks the argument bundle, builds a command (using the session's
 * device id where needed), and hands it to WeijuManage.execute. Argument errors set the inherited
 * result directly and send nothing. The command callbacks later write result and fill
 * elevatorList, floorList or elevator, which callers read through the getters. Nothing in this
 * class waits for the callbacks, so these fields change only once a command reports back.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.elevator.ElevatorCallCommand;
import com.cynonex.weiju.command.elevator.ObtainElevatorDetailCommand;
import com.cynonex.weiju.command.elevator.ObtainElevatorFloorCommand;
import com.cynonex.weiju.command.elevator.ObtainElevatorListCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.elevator.ElevatorInfo;
import com.cynonex.weiju.info.elevator.ElevatorInfoList;
import com.cynonex.weiju.info.elevator.ElevatorStatusInfo;
import com.cynonex.weiju.info.elevator.FloorInfo;
import com.cynonex.weiju.info.elevator.FloorInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.Elevator;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;

public class ElevatorLoader extends WeijuLoader {
    private static final String TAG = ElevatorLoader.class.getCanonicalName();
    /**
     * Set only by a successful detail request, even when that detail lacks direction or current
     * floor. It is null before then.
     */
    private Elevator elevator;
    /**
     * The same list instance lasts for the loader's lifetime. Each successful list request clears
     * and refills it, so a reference from getElevatorList sees later updates.
     */
    private List<Elevator> elevatorList = new ArrayList<>();
    /**
     * Replaced rather than refilled by each successful floor request, so a reference taken earlier
     * keeps the old list.
     */
    private List<FloorInfo> floorList = new ArrayList<>();

    public ElevatorLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int loaderId) {
        // Ids other than 289, 290, 294, 295 and 296 start nothing and leave result as it was.
        switch (loaderId) {
            case 296:
                obtainFloors();
                break;

            case 294:
                callElevator();
                break;

            case 290:
                callElevatorSchedule();
                break;

            case 289:
                obtainElevatorList();
                break;

            case 295:
                obtainElevatorDetail();
                break;

        }
    }

    public List<FloorInfo> getFloorList() {
        // Empty until a floor request succeeds; after that it is the list object taken from the
        // response.
        return floorList;
    }

    //调用基础协议，获取楼层列表
    private void obtainFloors() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        // The elevator id is required. Without it the request is refused with 515 before any
        // command is built.
        if (!args.containsKey("extra.id")) {
            result = new WeijuResult(515, "no elevator id.");
            return;
        }
        int elevatorId = args.getInt("extra.id");
        String blueId = EvSession.getInstance().getDeviceId();
        ObtainElevatorFloorCommand command = new ObtainElevatorFloorCommand(context, blueId, elevatorId);
        command.setCallback(new InfoCallback<FloorInfoList>() {
            @Override
            public void onSuccess(FloorInfoList floorInfoInfo) {
                result = new WeijuResult(1);
                floorList = floorInfoInfo.getList();
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * 调用电梯
     */
    private void callElevator() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        // Only the device code is checked. Because Bundle returns defaults for missing keys,
        // communityId falls back to 0 and group to null when absent.
        if (!args.containsKey("extra.unlock.device.code")) {
            result = new WeijuResult(515, "no device code.");
            return;
        }

        String device_code = args.getString("extra.unlock.device.code");
        int u_id = args.getInt("extra.unlock.communityId");
        String board_id = args.getString("extra.unlock.group");

        // This constructor takes the community id, group and device code, unlike
        // callElevatorSchedule, which passes the session device id and elevator id.
        ElevatorCallCommand command = new ElevatorCallCommand(context, u_id, board_id, device_code);
        command.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                ELOG.logInfoMessage(TAG, "success");
                result = new WeijuResult(1);
                // Success also clears the inherited pending flag; the failure path leaves that
                // flag untouched.
                pending = false;
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void callElevatorSchedule() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        // Checks run in the order id, end, start. So a bundle with id and start but no end is
        // refused with 515 "no elevator end.", and start is never examined.
        if (!args.containsKey("extra.id")) {
            result = new WeijuResult(515, "no elevator id.");
            return;
        }
        if (!args.containsKey("extra.end")) {
            result = new WeijuResult(515, "no elevator end.");
            return;
        }
        String end = args.getString("extra.end");
        if (!args.containsKey("extra.start")) {
            result = new WeijuResult(515, "no elevator start.");
            return;
        }
        String start = args.getString("extra.start");
        int id = args.getInt("extra.id");

        String blueId = EvSession.getInstance().getDeviceId();
        ElevatorCallCommand command = new ElevatorCallCommand(context, blueId, id);
        // Start and end values from the bundle are set on the command before it is executed.
        command.setStart(start);
        command.setEnd(end);
        command.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                ELOG.logInfoMessage(TAG, "success");
                result = new WeijuResult(1);
                pending = false;
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }




    /**
     * 获取电梯列表
     */
    private void obtainElevatorList() {
        // This request reads no arguments, but a null bundle still refuses it with 516.
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        String blueId = EvSession.getInstance().getDeviceId();
        ObtainElevatorListCommand command = new ObtainElevatorListCommand(context, blueId);
        command.setCallback(new InfoCallback<ElevatorInfoList>() {
            @Override
            public void onSuccess(ElevatorInfoList elevatorInfoList) {
                ELOG.logInfoMessage(TAG, "success");
                result = new WeijuResult(1);

                // The list is cleared before the response is checked. A null or empty list from
                // the response therefore leaves elevatorList empty while result still reports code
                // 1.
                elevatorList.clear();
                if(elevatorInfoList.getList() == null || elevatorInfoList.getList().isEmpty()){
                    return;
                }
                for(ElevatorInfo info : elevatorInfoList.getList()){
                    ELOG.logInfoMessage(TAG, "area:" + info.getArea() + ";code:" + info.getDevice_code() + ";id:" + info.getId());
                    // Each entry maps area to label, id to id and device code to name; no other
                    // field is copied.
                    Elevator local_elevator = new Elevator();
                    local_elevator.setLabel(info.getArea());
                    local_elevator.setId(info.getId());
                    local_elevator.setName(info.getDevice_code());
                    elevatorList.add(local_elevator);
                }
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * 获取电梯详情 方向、当前楼层
     */
    private void obtainElevatorDetail() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.id")) {
            result = new WeijuResult(515, "no elevator id.");
            return;
        }
        int elevatorId = args.getInt("extra.id");
        String clientId = EvSession.getInstance().getDeviceId();
        ObtainElevatorDetailCommand command = new ObtainElevatorDetailCommand(context, clientId, elevatorId);
        command.setCallback(new InfoCallback<ElevatorStatusInfo>() {
            @Override
            public void onSuccess(ElevatorStatusInfo elevatorDetailInfo) {
                ELOG.logInfoMessage(TAG, "success");
                result = new WeijuResult(1);
                elevator = new Elevator();
                elevator.setId(elevatorDetailInfo.getId());
                elevator.setLabel(elevatorDetailInfo.getArea());
                elevator.setName(elevatorDetailInfo.getDevice_code());

                // If either value is empty, the success already stored becomes OPERATION_FAILED.
                // The elevator field still keeps the id, label and name set above, so getElevator
                // is non-null after this failure.
                if(TextUtils.isEmpty(elevatorDetailInfo.getCurrent()) || TextUtils.isEmpty(elevatorDetailInfo.getDirect())){
                    //异常处理
                    result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
                    return ;
                }else{
                    // Direction is stored as location and the current floor as model.
                    elevator.setLocation(elevatorDetailInfo.getDirect());
                    elevator.setModel(elevatorDetailInfo.getCurrent());
                }
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    public Elevator getElevator() {
        return elevator;
    }
}
