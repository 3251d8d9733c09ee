/*
 * Hands a successful version list response to VersionLoader's versionList field, with result code
 * 1, and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.version.VersionsRequest;
import com.cynonex.weiju.evapi.resp.version.VersionListResp;
import com.calterio.weiju.error.WeijuResult;

class VersionListener extends XZJEvApiBaseRequest<VersionListResp>.RequestListener
{
	final VersionLoader loader;

	VersionListener(VersionLoader loader, VersionsRequest request)
	{
		// The qualified super call binds this inner-class listener to the given request instance.
		request.super();
		this.loader = loader;
	}

	@Override
	public void onResponseSuccess(VersionListResp resp)
	{
		loader.versionList = resp;
		loader.result = new WeijuResult(1);
		loader.pending = false;
	}
}
