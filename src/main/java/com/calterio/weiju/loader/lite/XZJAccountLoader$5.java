package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountApartmentRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$5 extends XZJEvApiBaseRequest<ApartmentListResp>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$5(final XZJAccountLoader owner, AccountApartmentRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(ApartmentListResp response) {
        handleApartmentResult(response);
    }

    public void handleApartmentResult(ApartmentListResp response) {
        loader.apartmentListResp = response;
        loader.result = new WeijuResult(XZJAccountLoader.SUCCESS_CODE);

        loader.isLoading = false;
    }
}
