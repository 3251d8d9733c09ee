package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;

class SDKAccountLoginLoader$8 implements InfoCallback {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$8(SDKAccountLoginLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(Object response) {
        handleUnlockWave((CreateUnlockWaveInfo) response);
    }

    public void handleUnlockWave(CreateUnlockWaveInfo info) {
        if (info != null) {
            WavesResp resp = new WavesResp();
            resp.setOneKey(info.getAudio_url());
            owner.saveWaves(resp);
        }
    }

    @Override
    public void onFailure(CommandError error) {
    }
}
