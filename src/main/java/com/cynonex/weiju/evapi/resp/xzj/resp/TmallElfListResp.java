/*
 * Binds BaseResponse's payload type to List<TmallElfBean>, kept at runtime by the generic
 * superclass.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBean;

import java.util.List;

public class TmallElfListResp extends BaseResponse<List<TmallElfBean>> {
}
