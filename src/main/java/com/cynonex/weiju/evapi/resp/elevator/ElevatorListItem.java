/*
 * Holds one elevator's name, direction and current floor, parsed from elevator_name, direction and
 * current_floor; all fields are read-only.
 */
package com.cynonex.weiju.evapi.resp.elevator;

import com.google.gson.annotations.SerializedName;

/**
 * 电梯：名称、运行方向（0 为停止）及当前楼层
 */
public class ElevatorListItem {
    @SerializedName("elevator_name")
    private String elevatorName;

    @SerializedName("direction")
    private int direction;

    /**
     * An int, so it stays 0 when the key is absent.
     */
    @SerializedName("current_floor")
    private int currentFloor;

    public String getElevatorName() {
        return elevatorName;
    }

    public int getDirection() {
        return direction;
    }

    public int getCurrentFloor() {
        return currentFloor;
    }
}
