/*
 * Puts the country list from the response into the loader for getCountryList and builds result
 * from the response. pending is cleared last, so both values are set once the call counts as
 * finished.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJCountryRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJCountryResp;
import com.calterio.weiju.error.WeijuResult;

class CountryListListener extends XZJEvApiBaseRequest<XZJCountryResp>.RequestListener {
        final AccountLoader loader;
        CountryListListener(AccountLoader loader, XZJCountryRequest request) {
            request.super();
            this.loader = loader;
        }

        @Override
        public void onResponseSuccess(XZJCountryResp resp) {
            loader.result = new WeijuResult(resp);
            loader.countryList = resp.getResult().getList();
            loader.pending = false;
        }
    }
