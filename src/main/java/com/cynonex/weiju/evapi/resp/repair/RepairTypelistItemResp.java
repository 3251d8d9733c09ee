package com.cynonex.weiju.evapi.resp.repair;

/**
 * 报修类型（列表项）
 */
public class RepairTypelistItemResp {
}
