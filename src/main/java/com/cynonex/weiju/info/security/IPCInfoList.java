/*
 * Wraps a list of IPCInfo records; getList returns the held list.
 */
package com.cynonex.weiju.info.security;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * IPCInfo列表
 */
public class IPCInfoList extends Info {
    private List<IPCInfo> list;

    public List<IPCInfo> getList() {
        return list;
    }
}
