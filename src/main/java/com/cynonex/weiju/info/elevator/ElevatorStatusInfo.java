/*
 * Adds current and direct strings to the id, area and device code inherited from ElevatorInfo.
 */
package com.cynonex.weiju.info.elevator;

/**
 * 电梯状态
 */
public class ElevatorStatusInfo extends ElevatorInfo {
    private String current;
    private String direct;

    public String getCurrent() {
        return current;
    }

    public String getDirect() {
        return direct;
    }
}
