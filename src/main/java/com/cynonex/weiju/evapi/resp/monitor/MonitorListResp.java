package com.cynonex.weiju.evapi.resp.monitor;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 获取监视器列表
 */
public class MonitorListResp extends DataListResp<MonitorListItem> {
}
