package com.cynonex.weiju.evapi.resp.yellowpage;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 黄页设备列表resp
 */
public class YellowpageListResp extends DataListResp<YellowpageItemResp> 
{
}
