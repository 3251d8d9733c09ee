package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * UnlockInfo列表
 */
public class UnlockInfoList extends Info {
    private int total;
    private int next_cursor;
    private int count;
    private List<UnlockInfo> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<UnlockInfo> getList() {
        return list;
    }
}
