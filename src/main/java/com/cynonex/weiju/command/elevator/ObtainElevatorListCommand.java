/*
 * Requests the elevators of one community by its id. It passes the base class's context and access
 * token, plus the callback, to the inherited getElevatorList. The callback is read only when send
 * runs, so set it first, or null is passed.
 */
package com.cynonex.weiju.command.elevator;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.elevator.ElevatorInfoList;

/**
 * 根据小区id获取电梯列表的请求
 * 
 */
public class ObtainElevatorListCommand extends WeijuHttpCommand {

    // 小区id
    private String communityId;
    // 获取电梯列表的回调
    private InfoCallback<ElevatorInfoList> callback;

    public ObtainElevatorListCommand(Context context, String communityId) {
        super(context);
        this.communityId = communityId;
    }

    @Override
    protected void send() {
        getElevatorList(context, getAccessToken(), communityId, callback);
    }

    /**
     * 设置获取电梯列表的回调
     * 
     * @param callback
     */
    public void setCallback(InfoCallback<ElevatorInfoList> callback) {
        this.callback = callback;
    }

}
