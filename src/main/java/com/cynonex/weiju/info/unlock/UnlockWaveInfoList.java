package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * UnlockWaveInfo列表
 */
public class UnlockWaveInfoList extends Info {
    private int total;
    private int next_cursor;
    private int count;
    private List<UnlockWaveInfo> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<UnlockWaveInfo> getList() {
        return list;
    }
}
