package com.cynonex.weiju.evapi.resp.push;

import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

/**
 * <p>
 * 推送更新返回信息
 */
 
public class PushUpdateResp extends BaseResult
{

}
