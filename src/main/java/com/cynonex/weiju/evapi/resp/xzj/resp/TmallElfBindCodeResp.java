/*
 * Binds BaseResponse's payload type to TmallElfBindCodeBean, kept at runtime by the generic
 * superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBindCodeBean;

public class TmallElfBindCodeResp extends BaseResponse<TmallElfBindCodeBean> {
}
