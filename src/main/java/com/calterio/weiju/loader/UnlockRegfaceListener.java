/*
 * On success, stores the face-unlock response on WaveResLoader for loadWaveByFace to download and
 * verify its wave file, then sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.unlock.UnlockRegfaceRequest;
import com.cynonex.weiju.evapi.resp.unlock.UnlockRegfaceResp;
import com.calterio.weiju.error.WeijuResult;

class UnlockRegfaceListener extends XZJEvApiBaseRequest<UnlockRegfaceResp>.RequestListener {
    final WaveResLoader loader;

    UnlockRegfaceListener(WaveResLoader loader, UnlockRegfaceRequest request) {
        // Binds the listener to its enclosing request instance.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(UnlockRegfaceResp response) {
        loader.unlockRegfaceResp = response;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
