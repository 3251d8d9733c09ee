/*
 * Wraps a list of DeployInfo records; getList returns the held list.
 */
package com.cynonex.weiju.info.security;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * DeployInfo列表
 */
public class DeployInfoList extends Info {
    private List<DeployInfo> list;

    public List<DeployInfo> getList() {
        return list;
    }
}
