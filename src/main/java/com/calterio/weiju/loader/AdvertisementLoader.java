/*
 * Fetches the startup advertisement and keeps the first resource URL of its first data entry. For
 * action 481, requestStartupAd sends a request whose AdListener fills startupResp, result and
 * pending; parseAdUrl then walks that response, logging and stopping at the first null or empty
 * level.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.AdvertisementRequest;
import com.cynonex.weiju.evapi.resp.AdvertisementStartupBean;
import com.cynonex.weiju.evapi.resp.AdvertisementStartupResp;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.NetUtil;

public class AdvertisementLoader extends WeijuLoader {
    final static String LOG_TAG = AdvertisementLoader.class.getCanonicalName();
    AdvertisementStartupResp startupResp;
    private String adUrl;

    public AdvertisementLoader(Context context, Bundle args) {
        super(context, args);
    }

    private void parseAdUrl() {
        requestStartupAd();
        // Parsing continues only when result reports a local code; otherwise adUrl keeps its
        // previous value.
        if (!result.isLocalCode()) {
            return;
        }
        // Checked from the outer level inward, so each get below runs only on a non-null,
        // non-empty level.
        if (startupResp.getResult() == null) {
            ELOG.logInfoMessage(LOG_TAG, "data is null");
            return;
        }
        if (startupResp.getResult().getData() == null) {
            ELOG.logInfoMessage(LOG_TAG, "data is null");
            return;
        } else if (startupResp.getResult().getData().isEmpty()) {
            ELOG.logInfoMessage(LOG_TAG, "data is null");
            return;
        }
        if (((AdvertisementStartupBean) startupResp.getResult().getData().get(0)).getAdResources() == null) {
            ELOG.logInfoMessage(LOG_TAG, "AdResources is null");
            return;
        } else if (((AdvertisementStartupBean) startupResp.getResult().getData().get(0)).getAdResources().length == 0) {
            ELOG.logInfoMessage(LOG_TAG, "AdResources is null");
            return;
        }
        try {
            // Uses resource 0 of data entry 0; a null entry or resource throws, is printed, and
            // leaves adUrl unchanged.
            adUrl = ((AdvertisementStartupBean) startupResp.getResult().getData().get(0)).getAdResources()[0].getUrl();
            ELOG.logInfoMessage(LOG_TAG, adUrl + "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispatch(int action) {
        if (action == 481) {
            parseAdUrl();
        }
    }

    private void requestStartupAd() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // pending is raised before the request so AdListener can clear it when the response
        // arrives.
        pending = true;
        AdvertisementRequest adRequest = new AdvertisementRequest();
        adRequest.addRequestListener(new AdListener(this, adRequest, adRequest));
        startRequest(adRequest);
    }

    public String getAdUrl() {
        return adUrl;
    }

    @SuppressWarnings("unused")
    private boolean tryConnect(String url, String path, String fileName, boolean isOverride) {
        // A return of -2 triggers exactly one more download attempt; 1 or 0 from either attempt
        // counts as success, and any other status counts as failure.
        int status = NetUtil.downloadFile(url, path, fileName, isOverride);
        if (status == -2) {
            status = NetUtil.downloadFile(url, path, fileName, isOverride);
        }
        if (status == 1 || status == 0) {
            return true;
        } else {
            return false;
        }
    }
}
