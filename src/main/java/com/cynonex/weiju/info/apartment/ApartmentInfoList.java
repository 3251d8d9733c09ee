package com.cynonex.weiju.info.apartment;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * ApartmentInfo列表
 */
public class ApartmentInfoList extends Info {
    private int total;
    private int next_cursor;
    private int count;
    private List<ApartmentInfo> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<ApartmentInfo> getList() {
        return list;
    }
}
