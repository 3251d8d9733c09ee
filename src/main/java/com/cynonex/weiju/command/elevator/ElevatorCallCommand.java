/*
 * Builds one of two HTTP requests from its fields: an elevator call to a floor, or binding a
 * device by type, code and key. The constructor used decides which fields are filled. send picks a
 * branch from those fields and passes the access token from the base class. Direction, start, end
 * and the callback come from optional setters, which must run before send because it reads the
 * fields only at that moment.
 */
package com.cynonex.weiju.command.elevator;

import android.content.Context;
import android.text.TextUtils;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;

/**
 * 呼叫电梯的请求
 * 
 */
public class ElevatorCallCommand extends WeijuHttpCommand{

    // 呼梯的设备号
    private String elevatorId;
    // 乘梯方向
    private String direction;
    // 可乘电梯开始时间
    private String start;
    // 可乘电梯结束时间
    private String end;
    // 需要去的楼层
    private int floor;
    // 呼梯返回结果
    private CommandCallback callback;
    // 设备类型
    private int deviceType;
    // 设备编号
    private String deviceCode;
    // 设备唯一标识
    private String deviceKey;

    /**
     * Sets up the elevator-call branch. The floor must be nonzero, or send skips the call.
     */
    public ElevatorCallCommand(Context context, String elevatorId, int floor) {
        super(context);
        this.elevatorId = elevatorId;
        this.floor = floor;
    }
    
    /**
     * Sets up the device-binding branch. A type of 0, or an empty code or key, makes send do
     * nothing.
     */
    public ElevatorCallCommand(Context context, int type, String code, String key) {
        super(context);
        this.deviceType = type;
        this.deviceCode = code;
        this.deviceKey = key;
    }


    @Override
    protected void send() {
        // The elevator call wins when both sets of fields are filled, and TextUtils.isEmpty treats
        // null as empty. Example: with ElevatorCallCommand(ctx, "e1", 0) this test fails and
        // deviceType is still 0, so no request is made and this code never calls the callback.
        if (!TextUtils.isEmpty(elevatorId) && floor!=0) {
            // direction, start and end stay null unless their setters ran.
            callElevator(context, getAccessToken(), elevatorId, floor, direction, start, end,
                    callback);
        } else if (deviceType !=0 && !TextUtils.isEmpty(deviceCode) && !TextUtils.isEmpty(deviceKey)) {
            bindDeviceGroup(context, getAccessToken(), deviceType, deviceCode, deviceKey, callback);
        }
    }

    /**
     * 设置呼梯请求的回调
     * 
     * @param callback
     */
    public void setCallback(CommandCallback callback) {
        this.callback = callback;
    }

    /**
     * 乘梯方向：1上行，2下行，3停止，其他值不修改
     * 
     * @param direct
     */
    public void setDirect(int direct) {
        // Example: setDirect(2) stores "down", and a later setDirect(7) keeps "down" because the
        // default case changes nothing.
        switch (direct) {
            case 1:
                this.direction = "up";
                break;
            case 2:
                this.direction = "down";
                break;
            case 3:
                this.direction = "stop";
                break;
            default:
                break;
        }
    }

    /**
     * 可乘电梯结束时间
     * 
     * @param end
     */
    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * 可乘电梯开始时间
     * 
     * @param start
     */
    public void setStart(String start) {
        this.start = start;
    }

}
