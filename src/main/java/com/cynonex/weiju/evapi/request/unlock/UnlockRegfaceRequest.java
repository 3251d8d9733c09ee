/*
 * Targets the UNLOCK_REGFACE endpoint and parses its reply as UnlockRegfaceResp; this class adds
 * no parameters of its own.
 */
package com.cynonex.weiju.evapi.request.unlock;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.unlock.UnlockRegfaceResp;

/**
 * 上传人脸
 *
 */
public class UnlockRegfaceRequest extends XZJEvApiBaseRequest<UnlockRegfaceResp> {
	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.UNLOCK_REGFACE;
	}

	@Override
	protected Class<UnlockRegfaceResp> getRespClass() {
		return UnlockRegfaceResp.class;
	}
}
