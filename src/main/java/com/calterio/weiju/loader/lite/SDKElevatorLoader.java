/*
 * Runs elevator operations with the session's access token: listing elevators, reading one
 * elevator's status, listing an elevator's floors, calling a car between two floors, and a call by
 * device code. runTask picks one operation by task code. Each operation checks the Bundle extras
 * it needs, builds a command, attaches a callback and passes the command to WeijuManage.execute. A
 * null Bundle sets code 516 and a missing extra sets 515 with a message, both before any command
 * is built. Callbacks write the outcome to the inherited result field and store data in elevators,
 * currentElevator or floors, which callers read through the getters once the callback has run.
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
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;

public class SDKElevatorLoader extends BaseLoader {

    static final String                 logTag      = SDKElevatorLoader.class
            .getCanonicalName();
    /**
     * Filled by loadElevatorList on success and emptied just before each refill, so a failed
     * request leaves the previous entries in place.
     */
    List<Elevator>                      elevators   = new ArrayList<Elevator>();
    /**
     * Replaced by loadElevatorDetail on each successful response, including one whose status lacks
     * floor or direction.
     */
    Elevator                            currentElevator;
    /**
     * Replaced as a whole by the list from the last successful floor request.
     */
    List<FloorInfo>                     floors      = new ArrayList<FloorInfo>();

    public SDKElevatorLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskCode) {
        // Any code other than the five listed does nothing and leaves result as it was.
        switch (taskCode) {
            case 289:
                loadElevatorList();
                break;
            case 290:
                callElevator();
                break;
            case 294:
                unlockDevice();
                break;
            case 295:
                loadElevatorDetail();
                break;
            case 296:
                loadFloors();
                break;
        }
    }

    /**
     * Needs args holding an int "extra.id". On success the floors field takes the response list
     * and result becomes 1; on failure result takes the command's status and message.
     */
    private void loadFloors() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (args.containsKey("extra.id") == false) {
            result = new WeijuResult(515, "no elevator id.");
            return;
        }

        int id = args.getInt("extra.id");

        // The token is read from the session singleton at call time and passed to the command
        // without a check here.
        String access_token = EvSession.getInstance().getAccessToken();

        ObtainElevatorFloorCommand command = new ObtainElevatorFloorCommand(
                context, access_token, id);
        command.setCallback(new InfoCallback() {

            public void onSuccess(Object info) {
                FloorInfoList floorList = (FloorInfoList) info;
                result = new WeijuResult(1);
                floors = floorList.getList();
            }

            // The error's status number becomes the result code and its message is attached, the
            // same pattern every failure callback in this class follows.
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        // The command runs through WeijuManage; result is set from the callback, not from this
        // method.
        WeijuManage.execute(command);

    }

    /**
     * Fails with 516 when args is null, even though no extra is read from it.
     */
    private void loadElevatorList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        String access_token = EvSession.getInstance().getAccessToken();

        ObtainElevatorListCommand command = new ObtainElevatorListCommand(
                context, access_token);
        command.setCallback(new InfoCallback() {

            public void onSuccess(Object info) {
                ElevatorInfoList elevatorInfos = (ElevatorInfoList) info;
                ELOG.logInfo(logTag, "success");
                result = new WeijuResult(1);
                // The clear happens only on success, so each successful response fully replaces
                // the list; a null or empty response list still gives result 1 with no elevators.
                elevators.clear();
                if (elevatorInfos.getList() != null
                        && !elevatorInfos.getList().isEmpty()) {
                    for (ElevatorInfo info2 : elevatorInfos.getList()) {
                        ELOG.logInfo(logTag, "area:" + info2.getArea() + ";code:"
                                + info2.getDevice_code() + ";id:" + info2.getId());
                        // Area becomes the label, device code the name and id the id: area "B2",
                        // code "E01", id 7 give label "B2", name "E01", id 7.
                        Elevator elevator = new Elevator();
                        elevator.setLabel(info2.getArea());
                        elevator.setId(info2.getId());
                        elevator.setName(info2.getDevice_code());
                        elevators.add(elevator);
                    }
                }
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Checks id, then end, then start, so the first missing one picks the 515 message: args
     * holding only "extra.id" and "extra.start" fail with "no elevator end." Start and end are
     * passed to the command unchanged.
     */
    private void callElevator() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (args.containsKey("extra.id") == false) {
            result = new WeijuResult(515, "no elevator id.");
            return;
        }
        if (args.containsKey("extra.end") == false) {
            result = new WeijuResult(515, "no elevator end.");
            return;
        }
        String end = args.getString("extra.end");

        if (args.containsKey("extra.start") == false) {
            result = new WeijuResult(515, "no elevator start.");
            return;
        }

        String start = args.getString("extra.start");

        int id = args.getInt("extra.id");

        String access_token = EvSession.getInstance().getAccessToken();

        // This constructor takes the session token and the elevator id; start and end floors are
        // set on the command afterwards.
        ElevatorCallCommand command = new ElevatorCallCommand(context,
                access_token, id);
        command.setStart(start);
        command.setEnd(end);

        // Success clears the inherited isLoading flag as well as setting result to 1.
        command.setCallback(new CommandCallback() {

            public void onSuccess() {
                ELOG.logInfo(logTag, "success");
                result = new WeijuResult(1);
                isLoading = false;
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Only the device code is required. Bundle.getInt and getString return 0 and null when
     * "extra.unlock.communityId" or "extra.unlock.group" is absent, and those values go to the
     * command as they are. This path uses the ElevatorCallCommand constructor that takes community
     * id, group and code, with no access token.
     */
    private void unlockDevice() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (args
                .containsKey("extra.unlock.device.code") == false) {
            result = new WeijuResult(515, "no device code.");
            return;
        }
        String code = args
                .getString("extra.unlock.device.code");
        int communityId = args.getInt("extra.unlock.communityId");
        String group = args.getString("extra.unlock.group");

        ElevatorCallCommand command = new ElevatorCallCommand(context,
                communityId, group, code);
        command.setCallback(new CommandCallback() {

            public void onSuccess() {
                ELOG.logInfo(logTag, "success");
                result = new WeijuResult(1);
                isLoading = false;
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Needs args holding an int "extra.id"; a successful response builds a new currentElevator
     * from the status info.
     */
    private void loadElevatorDetail() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (args.containsKey("extra.id") == false) {
            result = new WeijuResult(515, "no elevator id.");
            return;
        }

        int id = args.getInt("extra.id");

        String access_token = EvSession.getInstance().getAccessToken();

        ObtainElevatorDetailCommand command = new ObtainElevatorDetailCommand(
                context, access_token, id);
        command.setCallback(new InfoCallback() {

            public void onSuccess(Object info) {
                ElevatorStatusInfo elevatorInfo = (ElevatorStatusInfo) info;
                ELOG.logInfo(logTag, "success");
                result = new WeijuResult(1);
                currentElevator = new Elevator();
                currentElevator.setId(elevatorInfo.getId());
                currentElevator.setLabel(elevatorInfo.getArea());
                currentElevator.setName(elevatorInfo.getDevice_code());
                // Both the current floor and the direction must be non-empty; direction is stored
                // as location and current floor as model. If either is empty, currentElevator is
                // still replaced and keeps id, label and name without location or model.
                if (!TextUtils.isEmpty(elevatorInfo.getCurrent())
                        && !TextUtils.isEmpty(elevatorInfo.getDirect())) {
                    currentElevator.setLocation(elevatorInfo.getDirect());
                    currentElevator.setModel((elevatorInfo.getCurrent()));
                } else {
                    // status without floor or direction is treated as invalid data
                    result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
                }
            }

            public void onFailure(CommandError error) {
                ELOG.logInfo(logTag, error.getStatus() + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Returns the field itself rather than a copy, so its contents change when a later list
     * request succeeds.
     */
    public List<Elevator> getElevators() {
        return elevators;
    }

    /**
     * Null until a detail request has succeeded once.
     */
    public Elevator getCurrentElevator() {
        return currentElevator;
    }

    /**
     * Returns the list object last assigned by loadFloors, not a copy.
     */
    public List<FloorInfo> getFloors(){
        return this.floors;
    }
}
