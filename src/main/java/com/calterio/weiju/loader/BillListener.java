/*
 * Hands a successful bill list response to BillLoader's package-private fields, with result code
 * 1, and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.bill.BillListRequest;
import com.cynonex.weiju.evapi.resp.bill.BillListResp;
import com.calterio.weiju.error.WeijuResult;

class BillListener extends XZJEvApiBaseRequest<BillListResp>.RequestListener
{
	final BillLoader loader;

	BillListener(BillLoader loader, BillListRequest request)
	{
		// The qualified super call binds this inner-class listener to the given request instance.
		request.super();
		this.loader = loader;
	}

	@Override
	public void onResponseSuccess(BillListResp resp)
	{
		loader.billListResp = resp;
		loader.result = new WeijuResult(1);
		loader.pending = false;
	}
}
