package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.InfoList;

/**
 * MonitorInfo列表
 */
public class MonitorInfoList extends InfoList<MonitorInfo> {
}
