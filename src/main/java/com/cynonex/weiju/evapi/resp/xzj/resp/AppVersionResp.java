/*
 * Binds BaseResponse's payload type to VersionBean, recorded in the generic superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.VersionBean;

public class AppVersionResp extends BaseResponse<VersionBean> {
}
