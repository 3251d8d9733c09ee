package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * MonitorInfo列表
 */
public class MonitorInfoList extends Info {
    private int total;
    private int next_cursor;
    private int count;
    private List<MonitorInfo> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<MonitorInfo> getList() {
        return list;
    }
}
