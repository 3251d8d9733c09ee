/*
 * Binds BaseResponse's payload type to AccountBean, kept at runtime by the generic superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;

public class XZJAccountDetailResp extends BaseResponse<AccountBean> {

}
