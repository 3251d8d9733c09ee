package com.cynonex.weiju.evapi.resp.arrived;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 访客列表
 * 
 */
public class ArrivedListResp extends DataListResp<ArrivedListItem> {
}
