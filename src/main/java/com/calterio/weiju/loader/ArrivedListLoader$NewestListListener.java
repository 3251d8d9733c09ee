/*
 * Success callback for the newest-records request used by syncFromServer. It takes an
 * ArrivedNewestRequest but delivers the same ArrivedListResp type, stored on the loader with
 * result 1 and pending cleared.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.arrived.ArrivedNewestRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;
import com.calterio.weiju.error.WeijuResult;

class ArrivedListLoader$NewestListListener extends XZJEvApiBaseRequest<ArrivedListResp>.RequestListener
{
	final ArrivedListLoader loader;

	ArrivedListLoader$NewestListListener(ArrivedListLoader loader, ArrivedNewestRequest request)
	{
		// The newest request is the enclosing instance this inner listener type needs.
		request.super();
		this.loader = loader;
	}

	@Override
	public void onResponseSuccess(ArrivedListResp resp)
	{
		loader.response = resp;
		loader.result = new WeijuResult(1);
		loader.pending = false;
	}
}
