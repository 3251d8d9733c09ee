/*
 * Binds BaseResponse's payload type to AppConfigBean, kept at runtime by the generic superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;

public class AppConfigResp extends BaseResponse<AppConfigBean> {

}
