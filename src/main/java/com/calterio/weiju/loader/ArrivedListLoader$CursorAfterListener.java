/*
 * Success callback for the request sent by loadByCursorAfter. It stores the reply, result code 1
 * and a cleared pending flag on the owning loader, which reads them once startRequest returns.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.arrived.ArrivedListRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;
import com.calterio.weiju.error.WeijuResult;

class ArrivedListLoader$CursorAfterListener extends XZJEvApiBaseRequest<ArrivedListResp>.RequestListener
{
	final ArrivedListLoader loader;

	ArrivedListLoader$CursorAfterListener(ArrivedListLoader loader, ArrivedListRequest request)
	{
		// RequestListener is an inner class of the request type, so the request must be given as
		// its enclosing instance.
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
