/*
 * Wraps a list of FloorInfo records; getList returns the held list itself.
 */
package com.cynonex.weiju.info.elevator;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * FloorInfo列表
 */
public class FloorInfoList extends Info {
    private List<FloorInfo> list;

    public List<FloorInfo> getList() {
        return list;
    }
}
