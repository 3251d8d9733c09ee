/*
 * Removes the device named by the constructor's deviceId, sending it as the only parameter to
 * XZJ_TMALL_ELF_DELETE and parsing the reply into BaseResult.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

public class XZJTmallElfDeleteRequest extends XZJEvApiBaseRequest<BaseResult> {
	@Override
	protected Class<BaseResult> getRespClass() {
		return BaseResult.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_TMALL_ELF_DELETE;
	}

	public XZJTmallElfDeleteRequest(String deviceId) {
		addParam(EvApiRequestKey.DEVICE_ID, deviceId);
	}

	/**
	 * Pure delegation to the base class, with no listener added before the request starts.
	 */
	@Override
	public void doRequest() {
		super.doRequest();
	}
}
