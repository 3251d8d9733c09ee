/*
 * Success callback for the page requests sent by requestPage inside the loadFromLocalDb paging
 * loop. Each success overwrites the loader's response, sets result to 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.arrived.ArrivedListRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;
import com.calterio.weiju.error.WeijuResult;

class ArrivedListLoader$LoadListListener extends XZJEvApiBaseRequest<ArrivedListResp>.RequestListener
{
	final ArrivedListLoader loader;

	ArrivedListLoader$LoadListListener(ArrivedListLoader loader, ArrivedListRequest request)
	{
		request.super();
		this.loader = loader;
	}

	@Override
	public void onResponseSuccess(ArrivedListResp resp)
	{
		// loadFromLocalDb nulls response after saving each page, so a page that never reaches this
		// callback yields a null response there.
		loader.response = resp;
		loader.result = new WeijuResult(1);
		loader.pending = false;
	}
}
