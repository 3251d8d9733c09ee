/*
 * Requests the status of one elevator, given its device id and a floor number, and hands the
 * result to an InfoCallback typed for ElevatorStatusInfo. The id and floor are fixed at
 * construction. The callback must be set before send, which reads it once and passes null if none
 * was set.
 */
package com.cynonex.weiju.command.elevator;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.elevator.ElevatorStatusInfo;

/**
 * 获取电梯状态（电梯当前所在的楼层、电梯是否运行）的请求
 * 
 */
public class ObtainElevatorDetailCommand extends WeijuHttpCommand {

    // 所请求的电梯的设备号
    private String elevatorId;
    // 当前所处楼层
    private int floor;
    // 获取状态的响应信息的回调
    private InfoCallback<ElevatorStatusInfo> callback;

    public ObtainElevatorDetailCommand(Context context, String elevatorId, int floor) {
        super(context);
        this.elevatorId = elevatorId;
        this.floor = floor;
    }

    @Override
    protected void send() {
        // The token is taken from the base class when send runs, not at construction.
        getElevatorStatus(context, getAccessToken(), elevatorId, floor, callback);
    }

    /**
     * 设置获取状态返回信息的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<ElevatorStatusInfo> callback) {
        this.callback = callback;
    }

}
