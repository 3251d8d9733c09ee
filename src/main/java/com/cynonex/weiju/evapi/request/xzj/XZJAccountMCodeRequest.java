/*
 * Asks XJZ_ACCOUNT_MCODE to send a verify code, passing phone, email, image code and a mode type,
 * and expects a BaseResult.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

/**
 * 获取验证码
 *
 */
public class XZJAccountMCodeRequest extends XZJEvApiBaseRequest<BaseResult> {
	public XZJAccountMCodeRequest(String phoneNum, String email, String imgCode, int modetype) {
		addParam(EvApiRequestKey.XZJ_ACCOUNT_PHONE_NUM, phoneNum);
		addParam(EvApiRequestKey.XZJ_ACCOUNT_EMAIL, email);
		addParam(EvApiRequestKey.XZJ_ACCOUNT_IMG_CODE, imgCode);
		// The int mode is sent as its decimal string, so a modetype of 2 becomes "2".
		addParam(EvApiRequestKey.XZJ_ACCOUNT_MODE_TYPE, modetype+"");
	}
	
	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XJZ_ACCOUNT_MCODE;
	}

	@Override
	protected Class<BaseResult> getRespClass() {
		return BaseResult.class;
	}
}
