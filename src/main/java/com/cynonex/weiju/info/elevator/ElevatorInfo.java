/*
 * Holds one elevator's integer id, area and device code. They are read through getters only, and
 * nothing in this class sets them.
 */
package com.cynonex.weiju.info.elevator;

import com.cynonex.weiju.info.Info;

/**
 * 电梯信息
 */
public class ElevatorInfo extends Info {
    private int id;
    private String area;
    private String device_code;

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getDevice_code() {
        return device_code;
    }
}
