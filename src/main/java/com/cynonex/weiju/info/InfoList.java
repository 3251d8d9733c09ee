/*
 * Generic page of results holding total, next_cursor, count and the item list, read through
 * getters only.
 */
package com.cynonex.weiju.info;

import java.util.List;

/**
 * 分页列表：总数、下一页光标、本页个数及数据
 */
public class InfoList<T> extends Info {
    private int total;
    /**
     * The snake_case name is kept as is, unlike the other fields.
     */
    private int next_cursor;
    private int count;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public int getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }
}
