package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.evapi.resp.account.ServerResp;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.voip.VoipInfo;
import com.calterio.weiju.error.WeijuResult;

class SDKAccountLoginLoader$10 implements InfoCallback {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$10(SDKAccountLoginLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(Object response) {
        handleVoipInfo((VoipInfo) response);
    }

    public void handleVoipInfo(VoipInfo info) {
        ServerResp resp = new ServerResp();
        if (info != null) {
            ServerSipResp serverSipResp = new ServerSipResp();
            serverSipResp.setDomain(info.getDomain());
            serverSipResp.setPort(info.getPort());
            serverSipResp.setSipNumber(info.getUsername());
            serverSipResp.setSipPassword(info.getPassword());
            resp.setServerSip(serverSipResp);
        }
        owner.saveServerInfo(resp);
    }

    @Override
    public void onFailure(CommandError error) {
        owner.result = new WeijuResult(error.getStatus());
        owner.result.setMessage(error.getMessage());
    }
}
