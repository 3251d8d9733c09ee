/*
 * Describes one alarm event: its id, the device's code and name, a position, a long time, and the
 * kind of alarm. The kind appears both as an int code and as a readable name.
 */
package com.cynonex.weiju.info.security;

import com.cynonex.weiju.info.Info;

/**
 * 报警记录
 */
public class AlarmInfo extends Info {
    private int id;
    private String device_code;
    private String device_name;
    private String position;
    private long time;
    /**
     * The numeric kind; type_name carries the text shown for it, and the two are stored
     * independently.
     */
    private int type;
    private String type_name;

    public int getId() {
        return id;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }
}
