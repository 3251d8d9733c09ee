/*
 * Wraps a list of ElevatorInfo records; getList returns the held list itself.
 */
package com.cynonex.weiju.info.elevator;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * ElevatorInfo列表
 */
public class ElevatorInfoList extends Info {
    private List<ElevatorInfo> list;

    public List<ElevatorInfo> getList() {
        return list;
    }
}
