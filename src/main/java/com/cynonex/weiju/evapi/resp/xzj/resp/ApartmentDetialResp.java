/*
 * Binds BaseResponse's payload type to HouseBean, recorded at runtime in the generic superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.HouseBean;

public class ApartmentDetialResp extends BaseResponse<HouseBean> {

}
