package com.cynonex.weiju.info.elevator;

import com.cynonex.weiju.info.Info;

/**
 * 电梯状态
 */
public class ElevatorStatusInfo extends Info {
    private int id;
    private String area;
    private String device_code;
    private String current;
    private String direct;

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getCurrent() {
        return current;
    }

    public String getDirect() {
        return direct;
    }
}
