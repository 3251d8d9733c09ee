/*
 * Requests the floor list for one elevator from its device id and a floor value, and delivers a
 * FloorInfoList through the callback. All inputs are fixed at construction except the callback,
 * which send passes as it stands: null if setCallback was never called.
 */
package com.cynonex.weiju.command.elevator;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.elevator.FloorInfoList;

/**
 * 获取电梯楼层信息的请求
 * 
 */
public class ObtainElevatorFloorCommand extends WeijuHttpCommand {

    // 需要获取楼层信息的电梯的设备号
    private String elevatorId;
    /**
     * Passed unchanged to getFloorList together with the elevator id.
     */
    private int floor;
    // 获取楼层信息返回信息的回调
    private InfoCallback<FloorInfoList> callback;

    public ObtainElevatorFloorCommand(Context context, String elevatorId, int floor) {
        super(context);
        this.elevatorId = elevatorId;
        this.floor = floor;
    }

    @Override
    protected void send() {
        getFloorList(context, getAccessToken(), elevatorId, floor, callback);
    }

    /**
     * 设置获取楼层信息返回信息的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<FloorInfoList> callback) {
        this.callback = callback;
    }

}
