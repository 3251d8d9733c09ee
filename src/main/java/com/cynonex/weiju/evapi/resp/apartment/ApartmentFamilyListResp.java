package com.cynonex.weiju.evapi.resp.apartment;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 小区管理关联用户列表数据
 * 
 */
public class ApartmentFamilyListResp extends DataListResp<ApartmentFamilyItemResp> {

}
