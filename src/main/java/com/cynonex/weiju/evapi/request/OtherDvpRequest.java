/*
 * Calls the OTHER_DVP endpoint with no extra parameters and parses the reply into OtherDvpResp.
 * All request behaviour comes from XZJEvApiBaseRequest.
 */
package com.cynonex.weiju.evapi.request;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.OtherDvpResp;

public class OtherDvpRequest extends XZJEvApiBaseRequest<OtherDvpResp> {
    private static final String TAG = "com.cynonex.weiju.evapi.request.OtherDvpRequest";

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.OTHER_DVP;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<OtherDvpResp> getRespClass() {
        return OtherDvpResp.class;
    }

}
