package com.cynonex.weiju.info.security;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * AlarmInfo列表
 */
public class AlarmInfoList extends Info {
    private int total;
    private int next_cursor;
    private int count;
    private List<AlarmInfo> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<AlarmInfo> getList() {
        return list;
    }
}
