package com.cynonex.weiju.info.appliance;

import com.cynonex.weiju.info.Info;

/**
 * 家电状态
 */
public class ApplianceStatusInfo extends Info {
    private int id;
    private String type;
    private String name;
    private String position;
    private String description;
    private long create_time;
    private long update_time;
    private ACStatusInfo status;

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

    public ACStatusInfo getStatus() {
        return status;
    }
}
