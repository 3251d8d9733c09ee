/*
 * Wraps a list payload; getList returns null if no list was parsed.
 */
package com.cynonex.weiju.evapi.resp.xzj;

import java.util.List;

/**
 * 新平台列表数据
 */
public class BaseListResponse<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
