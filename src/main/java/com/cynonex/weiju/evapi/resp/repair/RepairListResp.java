package com.cynonex.weiju.evapi.resp.repair;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * <p>
 * 我的报修返回，字段使用DataListResp的字段
 */

public class RepairListResp extends DataListResp<RepairRecordResp> {

}
