/*
 * Binds BaseResponse's payload type to List<AccountBean>, kept at runtime by the generic
 * superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;

import java.util.List;

public class ApartmentFamilyListResp extends BaseResponse<List<AccountBean>> {
}
