/*
 * Requests a QR-code unlock at UNLOCK_QRCODE for one scanned code and parses the reply as
 * UnlockQrcodeResp.
 */
package com.cynonex.weiju.evapi.request.unlock;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.unlock.UnlockQrcodeResp;

/**
 * 二维码开锁
 *
 */
public class UnlockQrcodeRequest extends XZJEvApiBaseRequest<UnlockQrcodeResp> {

    /**
     * The scanned code is the only parameter and is added under UNLOCK_QRCODE at construction,
     * before any send.
     */
    public UnlockQrcodeRequest(String qrcode) {
        addParam(EvApiRequestKey.UNLOCK_QRCODE, qrcode);
    }

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.UNLOCK_QRCODE;
	}

	@Override
	protected Class<UnlockQrcodeResp> getRespClass() {
		return UnlockQrcodeResp.class;
	}
}
