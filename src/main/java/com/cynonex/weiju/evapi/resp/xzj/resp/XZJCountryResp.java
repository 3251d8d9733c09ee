package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseListResponse;
import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;

/**
 * 国家列表返回
 */
public class XZJCountryResp extends BaseResponse<BaseListResponse<Country>> {
}
