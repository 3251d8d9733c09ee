/*
 * Handles a successful discovery-list response for DiscoveryLoader. It sets the loader's result to
 * code 1, logs the raw response body, caches that body in the main settings under
 * key.discovery.list, and clears the loader's pending flag.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.DiscoveryListRequest;
import com.cynonex.weiju.evapi.resp.FunctionListResp;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;

class DiscoveryListListener extends XZJEvApiBaseRequest<FunctionListResp>.RequestListener {
    final DiscoveryLoader outer;
    final DiscoveryListRequest request;

    DiscoveryListListener(final DiscoveryLoader outer, final DiscoveryListRequest request) {
        request.super();
        this.outer = outer;
        this.request = request;
    }

    @Override
    public void onResponseSuccess(FunctionListResp result) {
        outer.result = new WeijuResult(1);
        ELOG.logInfoMessage(DiscoveryLoader.TAG, request.getResponseBody());
        // The raw body is stored, not the parsed result, and DiscoveryLoader later parses that
        // string again with FunctionListResp.create.
        SettingsUtility.saveMainSetting(outer.context, "key.discovery.list", request.getResponseBody());
        outer.pending = false;
    }
}
