/*
 * Requests a dvp state from the server, and OtherDvpListener fills dvpResp and dvpEnabled when the
 * request succeeds.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.OtherDvpRequest;
import com.cynonex.weiju.evapi.resp.OtherDvpResp;

public class OtherDvpLoader extends WeijuLoader {
    private static final String TAG = OtherDvpLoader.class.getCanonicalName();
    public OtherDvpResp dvpResp;
    public boolean dvpEnabled;

    public OtherDvpLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Can also be called directly to send the request without going through dispatch.
     */
    public void requestOtherDvp(){
        OtherDvpRequest request = new OtherDvpRequest();
        request.addRequestListener(new OtherDvpListener(this, request));
        startRequest(request);
    }

    @Override
    public void dispatch(int operation) {

        // The branch is chosen by getId(), not by the operation argument, and only 305 starts the
        // request.
        switch(getId()) {
            case 305:
                requestOtherDvp();
                break;

            default:
                break;
        }
    }
}
