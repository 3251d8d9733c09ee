/*
 * Describes one unlock event: an id, an area, a long time, the readable name of the unlock type
 * and a thumbnail URL.
 */
package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.Info;

/**
 * 开门记录
 */
public class UnlockInfo extends Info {
    private int id;
    private String area;
    private long time;
    private String type_name;
    private String thumb_url;

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public long getTime() {
        return time;
    }

    public String getType_name() {
        return type_name;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}
