package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.unlock.UnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;
import com.calterio.weiju.error.WeijuResult;

class SDKAccountLoginLoader$9 implements InfoCallback {
    final String deviceId;
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$9(SDKAccountLoginLoader loader, String deviceId) {
        owner = loader;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess(Object response) {
        handleUnlockWaveList((UnlockWaveInfoList) response);
    }

    public void handleUnlockWaveList(UnlockWaveInfoList response) {
        // No existing unlock wave: create one
        if (response == null || response.getList() == null || response.getList().size() <= 0) {
            owner.createUnlockWave(deviceId);
            return;
        }
        WavesResp resp = new WavesResp();
        resp.setOneKey(((UnlockWaveInfo) response.getList().get(0)).getAudio_url());
        owner.saveWaves(resp);
    }

    @Override
    public void onFailure(CommandError error) {
        owner.result = new WeijuResult(error.getStatus());
        owner.result.setMessage(error.getMessage());
    }
}
