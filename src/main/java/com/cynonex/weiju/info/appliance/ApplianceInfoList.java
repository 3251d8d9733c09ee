/*
 * Wraps a plain appliance list without the paging fields that InfoList carries.
 */
package com.cynonex.weiju.info.appliance;

import com.cynonex.weiju.info.Info;
import java.util.List;

/**
 * ApplianceInfo列表
 */
public class ApplianceInfoList extends Info {
    private List<ApplianceInfo> list;

    public List<ApplianceInfo> getList() {
        return list;
    }
}
