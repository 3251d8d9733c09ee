/*
 * Hands a successful yellowpage response to YellowpageLoader's yellowpageResp field, with result
 * code 1, and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.yellowpage.YellowpageRequest;
import com.cynonex.weiju.evapi.resp.yellowpage.YellowpageListResp;
import com.calterio.weiju.error.WeijuResult;

class YellowpageListener extends XZJEvApiBaseRequest<YellowpageListResp>.RequestListener
{
	final YellowpageLoader loader;

	YellowpageListener(YellowpageLoader loader, YellowpageRequest request)
	{
		// The qualified super call binds this inner-class listener to the given request.
		request.super();
		this.loader = loader;
	}

	@Override
	public void onResponseSuccess(YellowpageListResp resp)
	{
		loader.yellowpageResp = resp;
		loader.result = new WeijuResult(1);
		loader.pending = false;
	}
}
