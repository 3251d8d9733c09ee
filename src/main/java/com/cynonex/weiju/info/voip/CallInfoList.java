package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * CallInfo列表
 */
public class CallInfoList extends Info {
    private int total;
    private int next_cursor;
    private int count;
    private List<CallInfo> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<CallInfo> getList() {
        return list;
    }
}
