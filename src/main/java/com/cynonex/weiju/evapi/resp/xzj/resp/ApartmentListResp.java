/*
 * Binds BaseResponse's payload to BaseListResponse<HouseBean>; the nested type argument stays
 * readable at runtime through the superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseListResponse;
import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.HouseBean;

public class ApartmentListResp extends BaseResponse<BaseListResponse<HouseBean>> {
}
