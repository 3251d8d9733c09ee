package com.cynonex.weiju.evapi.resp.shopwindow;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * <p>
 * 返回条目列表详情
 */
 
public class ShopWindowResp extends DataListResp<ShopWindowListItem>
{
}
