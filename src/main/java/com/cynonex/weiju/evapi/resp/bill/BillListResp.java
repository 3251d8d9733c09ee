package com.cynonex.weiju.evapi.resp.bill;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 账单列表
 * 
 */
public class BillListResp extends DataListResp<BillListItemResp> {
}
