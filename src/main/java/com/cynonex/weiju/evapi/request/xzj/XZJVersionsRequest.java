/*
 * Checks for an app update by sending the current version string to XZJ_APP_VERSION and parsing
 * the reply into AppVersionResp. With no doRequest override, the base class sends it as is.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppVersionResp;

public class XZJVersionsRequest extends XZJEvApiBaseRequest<AppVersionResp> {
	/**
	 * @param tmpVersion
	 *            当前app版本号
	 */
	public XZJVersionsRequest(String tmpVersion) {
		// The version is added as given, with no null check.
		addParam(EvApiRequestKey.XZJ_APP_UPDATE_VERSION_CODE, tmpVersion);
	}

	@Override
	protected Class<AppVersionResp> getRespClass() {
		return AppVersionResp.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_APP_VERSION;
	}

}
