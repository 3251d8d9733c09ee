/*
 * Copies the domain from a country-domain response into the loader, where getCountryDomain returns
 * it. It sets result from the response before clearing pending, so both are in place once the call
 * counts as finished.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJCountryDomainRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJCountryDomainResp;
import com.calterio.weiju.error.WeijuResult;

class CountryDomainListener extends XZJEvApiBaseRequest<XZJCountryDomainResp>.RequestListener {
        final AccountLoader loader;
        CountryDomainListener(AccountLoader loader, XZJCountryDomainRequest request) {
            request.super();
            this.loader = loader;
        }

        @Override
        public void onResponseSuccess(XZJCountryDomainResp resp) {
            loader.result = new WeijuResult(resp);
            loader.countryDomain = resp.getResult();
            loader.pending = false;
        }
    }
