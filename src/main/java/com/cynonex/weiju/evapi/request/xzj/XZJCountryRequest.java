/*
 * Fetches the country list and adds no parameters of its own. doRequest adds a success listener
 * that ignores the result, then delegates to the base class, which targets XZJ_COUNTRY and parses
 * into XZJCountryResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJCountryResp;

public class XZJCountryRequest extends XZJEvApiBaseRequest<XZJCountryResp> {
	
	public void doRequest() {
		addRequestListener(new RequestListener() {
			@Override
			public void onResponseSuccess(XZJCountryResp result) {
			}
		});
		super.doRequest();
	}
	@Override
	protected Class<XZJCountryResp> getRespClass() {
		return XZJCountryResp.class;
	}
	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_COUNTRY;
	}

}
