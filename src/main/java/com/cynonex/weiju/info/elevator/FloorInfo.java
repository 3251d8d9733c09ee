/*
 * Holds a floor string and a separate display_floor string, both read-only here. The class also
 * declares itself Serializable.
 */
package com.cynonex.weiju.info.elevator;

import com.cynonex.weiju.info.Info;
import java.io.Serializable;

/**
 * 楼层
 */
public class FloorInfo extends Info implements Serializable {
    private String floor;
    private String display_floor;

    public String getFloor() {
        return floor;
    }

    public String getDisplay_floor() {
        return display_floor;
    }
}
