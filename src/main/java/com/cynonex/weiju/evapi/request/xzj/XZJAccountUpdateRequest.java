/*
 * Updates account details at XZJ_ACCOUNT_UPDATE and parses the reply as XZJAccountDetailResp. The
 * caller fills in only the fields to change through the setters, and a field whose setter is never
 * called is not sent.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;

/**
 * 修改账户信息
 *
 */
public class XZJAccountUpdateRequest extends XZJEvApiBaseRequest<XZJAccountDetailResp> {
	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_ACCOUNT_UPDATE;
	}

	@Override
	protected Class<XZJAccountDetailResp> getRespClass() {
		return XZJAccountDetailResp.class;
	}

	public void setAvatar(String avatar) {
		addParam(EvApiRequestKey.XZJ_ACCOUNT_AVATAR, avatar);
	}

	public void setNickname(String nickname) {
		addParam(EvApiRequestKey.XZJ_ACCOUNT_NICKNAME, nickname);
	}

	/**
	 * A new phone number, with the code sent to it by SMS.
	 */
	public void setPhoneNumber(String phoneNum, String verifyCode) {
		// The phone number and its verify code go in together, so a phone change always carries
		// its code.
		addParam(EvApiRequestKey.XZJ_ACCOUNT_PHONE_NUM, phoneNum);
		addParam(EvApiRequestKey.XZJ_ACCOUNT_VERIFY_CODE, verifyCode);
	}
}
