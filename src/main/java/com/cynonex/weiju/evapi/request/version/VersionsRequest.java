/*
 * Checks app versions at a caller-given address instead of the usual base, and parses the reply as
 * VersionListResp.
 */
package com.cynonex.weiju.evapi.request.version;

import android.net.Uri;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.version.VersionListResp;

/**
 * app版本检测
 *
 */
public class VersionsRequest extends XZJEvApiBaseRequest<VersionListResp> {
	public VersionsRequest (String url) {
		mUrl = url;
	}
	
	private String mUrl;

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.APP_VERSION;
	}

	@Override
	protected Class<VersionListResp> getRespClass() {
		return VersionListResp.class;
	}
	
	/**
	 * Returns a fresh builder whose path is the constructor's URL, taken as already encoded, in
	 * place of the builder the base class would return.
	 */
	@Override
	protected Uri.Builder getBaseBuilder() {
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath(mUrl);
		return builder;
	}
}
