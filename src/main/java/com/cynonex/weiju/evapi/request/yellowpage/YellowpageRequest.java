/*
 * Requests the yellow-page list from YELLOWPAGE_LIST and parses it into YellowpageListResp. The
 * empty constructor adds no parameters, so the request carries only what the base class supplies.
 */
package com.cynonex.weiju.evapi.request.yellowpage;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.yellowpage.YellowpageListResp;

public class YellowpageRequest extends XZJEvApiBaseRequest<YellowpageListResp> {

	@Override
	protected Class<YellowpageListResp> getRespClass() {
		return YellowpageListResp.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.YELLOWPAGE_LIST;
	}
	
	
	public YellowpageRequest(){
		
	}
}
