/*
 * Sends one status request when the loader id is 305; its listener keeps the response in status,
 * derives online from it, sets result and clears isLoading.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.OtherDvpRequest;
import com.cynonex.weiju.evapi.resp.OtherDvpResp;
import com.calterio.weiju.error.WeijuResult;

/**
 * 可视门禁是否在线 Loader
 *
 */
public class DvpStatusLoader extends BaseLoader {

    final private static String TAG = DvpStatusLoader.class.getCanonicalName();

    public OtherDvpResp status; // 结果

    public boolean online; // 在线状态

    public DvpStatusLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // taskId is not consulted; the loader's own id decides whether the request is sent.
        if (getId() == 305) {
            requestStatus();
        }

    }

    public void requestStatus() {
        OtherDvpRequest request = new OtherDvpRequest();
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(OtherDvpResp resp) {
                onStatusLoaded((OtherDvpResp) resp);
            }

            public void onStatusLoaded(OtherDvpResp resp) {
                status = resp;
                // online is true only when the state is 1; any other state leaves it false.
                online = (resp.getState() == 1);
                result = new WeijuResult(1);
                isLoading = false;
            }

        });

        startRequest(request);
    }
}
