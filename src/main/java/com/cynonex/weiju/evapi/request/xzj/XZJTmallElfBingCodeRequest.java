/*
 * Builds a request to the XZJ_TMALL_ELF_BIND_CODE endpoint with the community and apartment ids as
 * parameters, and parses the reply into TmallElfBindCodeResp. Sending the request and handling its
 * listeners come from XZJEvApiBaseRequest, and doRequest only delegates to it.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfBindCodeResp;

public class XZJTmallElfBingCodeRequest extends XZJEvApiBaseRequest<TmallElfBindCodeResp> {

    public XZJTmallElfBingCodeRequest(String communityId, String apartmentId) {
        addParam(EvApiRequestKey.USER_APARTMENT_ID, apartmentId);
        addParam(EvApiRequestKey.USER_COMMUNITY_ID, communityId);

    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_TMALL_ELF_BIND_CODE;
    }

    @Override
    protected Class<TmallElfBindCodeResp> getRespClass() {
        return TmallElfBindCodeResp.class;
    }

    @Override
    public void doRequest() {
        super.doRequest();
    }
}
