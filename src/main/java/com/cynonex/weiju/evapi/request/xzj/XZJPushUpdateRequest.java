/*
 * Sends the device's push registration details. The constructor adds uuid, brand, system version
 * and device id from its arguments, alongside two fixed values. The reply is parsed into the plain
 * BaseResult, and with no doRequest override the base class version runs unchanged.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

/**
 * 更新deviceToken
 * 
 */
public class XZJPushUpdateRequest extends XZJEvApiBaseRequest<BaseResult> {
	public XZJPushUpdateRequest(String uuid, String brand, String sysVersion, String deviceId) {
		addParam(EvApiRequestKey.XZJ_PUSH_UUID, uuid);
		// These two keys are always sent as 0, whatever the caller passes.
		addParam(EvApiRequestKey.XZJ_PUSH_OS, 0);
		addParam(EvApiRequestKey.XZJ_PUSH_ANDROID_SYS, 0);
		addParam(EvApiRequestKey.XZJ_PUSH_BRAND, brand);
		addParam(EvApiRequestKey.XZJ_PUSH_SYS_VERSION, sysVersion);
		addParam(EvApiRequestKey.XZJ_ALI_DEVICE_ID, deviceId);
	}

	@Override
	protected Class<BaseResult> getRespClass() {
		return BaseResult.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_PUSH_UPDATE;
	}

}
