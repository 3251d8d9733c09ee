package com.cynonex.weiju.evapi.resp.apartment;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 小区列表数据
 * 
 */
public class ApartmentListResp extends DataListResp<ApartmentDetailResp> {
}
