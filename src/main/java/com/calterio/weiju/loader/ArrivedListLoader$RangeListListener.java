/*
 * Success callback for the time-bounded page requests sent by requestRange. It stores each reply
 * on the loader, sets result to 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.arrived.ArrivedListRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;
import com.calterio.weiju.error.WeijuResult;

class ArrivedListLoader$RangeListListener extends XZJEvApiBaseRequest<ArrivedListResp>.RequestListener
{
	final ArrivedListLoader loader;

	ArrivedListLoader$RangeListListener(ArrivedListLoader loader, ArrivedListRequest request)
	{
		request.super();
		this.loader = loader;
	}

	@Override
	public void onResponseSuccess(ArrivedListResp resp)
	{
		loader.response = resp;
		loader.result = new WeijuResult(1);
		// Clears the pending flag that loadByTimeRange raises before every range request.
		loader.pending = false;
	}
}
