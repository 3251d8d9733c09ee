/*
 * Requests the startup advertisement from the ADVERTISEMENT_STARTUP endpoint and parses the reply
 * into AdvertisementStartupResp.
 */
package com.cynonex.weiju.evapi.request;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.AdvertisementStartupResp;

public class AdvertisementRequest extends XZJEvApiBaseRequest<AdvertisementStartupResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ADVERTISEMENT_STARTUP;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AdvertisementStartupResp> getRespClass() {
        return AdvertisementStartupResp.class;
    }

    public AdvertisementRequest() {
        // Every instance sends TYPE with the fixed value 2.
        addParam(EvApiRequestKey.TYPE, 2);
    }

}
