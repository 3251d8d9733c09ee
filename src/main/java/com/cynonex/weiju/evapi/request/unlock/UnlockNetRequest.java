/*
 * Requests a network unlock at UNLOCK_NET for one SIP number and parses the reply as
 * UnlockNetResp.
 */
package com.cynonex.weiju.evapi.request.unlock;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.unlock.UnlockNetResp;

/**
 * 网络开锁
 *
 */
public class UnlockNetRequest extends XZJEvApiBaseRequest<UnlockNetResp> {
    /**
     * The SIP number is the only parameter, stored under UNLOCK_SIPNUM at construction, so it is
     * in place before any send.
     */
    public UnlockNetRequest(String sipNum) {
        addParam(EvApiRequestKey.UNLOCK_SIPNUM, sipNum);
    }

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.UNLOCK_NET;
	}

	@Override
	protected Class getRespClass() {
		return UnlockNetResp.class;
	}
}
