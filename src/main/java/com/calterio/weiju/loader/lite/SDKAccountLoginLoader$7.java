package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;
import com.calterio.weiju.error.WeijuResult;

import java.util.ArrayList;
import java.util.List;

class SDKAccountLoginLoader$7 implements InfoCallback {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$7(SDKAccountLoginLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(Object response) {
        handleApartmentList((ApartmentInfoList) response);
    }

    public void handleApartmentList(ApartmentInfoList response) {
        owner.result = new WeijuResult(1);
        if (response != null) {
            owner.apartmentListResp = new ApartmentListResp();
            owner.apartmentListResp.setCount(response.getCount());
            owner.apartmentListResp.setNextCursor(response.getNext_cursor());
            owner.apartmentListResp.setTotal(response.getTotal());
            List<ApartmentDetailResp> apartmentDetailRespList = new ArrayList<>();
            if (response.getList() != null) {
                for (ApartmentInfo info : response.getList()) {
                    ApartmentDetailResp resp = new ApartmentDetailResp();
                    resp.setCommunity("" + info.getCommunity_id());
                    resp.setCommunityName(info.getCommunity());
                    resp.setCommunityThumnUrl(info.getThumb_url());
                    resp.setHouseNumber(info.getName());
                    resp.setDeviceID(info.getId());
                    apartmentDetailRespList.add(resp);
                }
            }
            owner.apartmentListResp.setDataList(apartmentDetailRespList);
        }
    }

    @Override
    public void onFailure(CommandError error) {
        owner.result = new WeijuResult(error.getStatus());
        owner.result.setMessage(error.getMessage());
    }
}
