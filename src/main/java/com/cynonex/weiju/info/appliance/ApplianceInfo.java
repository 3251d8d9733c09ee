/*
 * Holds one appliance's id, type, name, position, description, and creation and update times. It
 * is read-only and is extended by ApplianceStatusInfo.
 */
package com.cynonex.weiju.info.appliance;

import com.cynonex.weiju.info.Info;

/**
 * 家电信息
 */
public class ApplianceInfo extends Info {
    private int id;
    private String type;
    private String name;
    private String position;
    private String description;
    /**
     * Both times are longs, and this class does not set their unit, so check the sender before
     * converting.
     */
    private long create_time;
    private long update_time;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }
}
