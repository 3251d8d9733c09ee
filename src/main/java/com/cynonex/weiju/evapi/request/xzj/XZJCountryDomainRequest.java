/*
 * Asks for the domain tied to a country. The constructor stores the country code as the only
 * parameter, and doRequest adds a success listener that does nothing before delegating to the base
 * class, which targets XZJ_COUNTRY_DOMAIN and parses into XZJCountryDomainResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJCountryDomainResp;

public class XZJCountryDomainRequest extends XZJEvApiBaseRequest<XZJCountryDomainResp> {
	/**
	 * The country code is added as given, with no null check.
	 */
	public XZJCountryDomainRequest(String currentCountry) {
		addParam(EvApiRequestKey.COUNTRY_CODE, currentCountry);
	}

	public void doRequest() {
		addRequestListener(new RequestListener() {
			@Override
			public void onResponseSuccess(XZJCountryDomainResp result) {
			}
		});
		super.doRequest();
	}
	@Override
	protected Class<XZJCountryDomainResp> getRespClass() {
		return XZJCountryDomainResp.class;
	}
	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_COUNTRY_DOMAIN;
	}

}
