package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ELOG;

class SDKAccountLoginLoader$6 implements InfoCallback {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$6(SDKAccountLoginLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(Object response) {
        handleApartmentDetail((ApartmentInfo) response);
    }

    public void handleApartmentDetail(ApartmentInfo info) {
        if (info != null) {
            ApartmentDetailResp resp = new ApartmentDetailResp();
            resp.setCommunity("" + info.getCommunity_id());
            resp.setCommunityName(info.getCommunity());
            resp.setCommunityThumnUrl(info.getThumb_url());
            resp.setFloor("" + info.getFloor());
            resp.setHouseNumber(info.getName());
            resp.setDeviceID(info.getId());
            resp.setCommunityCity(info.getCity());
            owner.saveApartment(resp, null);
            owner.result = new WeijuResult(1);
            owner.isLoading = false;
        }
    }

    @Override
    public void onFailure(CommandError error) {
        ELOG.logInfo(SDKAccountLoginLoader.TAG21, "code:" + error.getStatus());
        owner.result = new WeijuResult(error.getStatus());
        owner.result.setMessage(error.getMessage());
    }
}
