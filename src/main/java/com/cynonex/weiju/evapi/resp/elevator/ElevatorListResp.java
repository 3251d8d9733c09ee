/*
 * Wraps the JSON array under the key elevator_list as a list of ElevatorListItem. A private
 * formatter reports only the size of that list.
 */
package com.cynonex.weiju.evapi.resp.elevator;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description: 梯控相关
 */
public class ElevatorListResp {
    @SerializedName("elevator_list")
    private List<ElevatorListItem> elevatorList;

    @SuppressLint("DefaultLocale")
    private String displayString() {
        // Formats only the count, so a three-element list gives elevatorListCounts=3.
        return String.format("elevatorListCounts=%d", elevatorList.size());
    }

    public List<ElevatorListItem> getElevatorList() {
        return elevatorList;
    }

    public void setElevatorList(List<ElevatorListItem> elevatorList) {
        this.elevatorList = elevatorList;
    }
}
