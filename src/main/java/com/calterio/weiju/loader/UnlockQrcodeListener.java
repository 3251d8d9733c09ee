/*
 * Reports a successful QR code unlock reply to CloudUnlockLoader by setting result to 1 and
 * clearing pending. The contents of the reply are not read.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.unlock.UnlockQrcodeRequest;
import com.cynonex.weiju.evapi.resp.unlock.UnlockQrcodeResp;
import com.calterio.weiju.error.WeijuResult;

class UnlockQrcodeListener extends XZJEvApiBaseRequest<UnlockQrcodeResp>.RequestListener {

    final CloudUnlockLoader loader;

    UnlockQrcodeListener(CloudUnlockLoader loader, UnlockQrcodeRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(UnlockQrcodeResp response) {
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }

}
