/*
 * Requests an image code from the server and keeps the reply for callers to read. dispatch sends
 * both accepted actions to requestImgCode. requestImgCode builds a fresh request, attaches an
 * ImgCodeRequestListener and a logging error listener, and starts the request. On success the
 * listener fills imgCodeResp, result and pending on this loader.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.cynonex.weiju.evapi.EvApiRequestCodes;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJImgCodeRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJImgCodeResp;
import com.calterio.weiju.loader.WeijuLoader;

public class ImgCodeLoader extends WeijuLoader {

    /**
     * Filled by ImgCodeRequestListener from the raw response bytes when a request succeeds; it
     * stays null until then.
     */
    XZJImgCodeResp imgCodeResp;

    public ImgCodeLoader(Context context,Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int action) {
        // Both action values start the same request; any other action leaves result and pending
        // untouched.
        switch (action) {
            case 3869:
            case 3870:
                requestImgCode();
                break;

        }

    }

    private void requestImgCode() {
        XZJImgCodeRequest imgCodeRequest = new XZJImgCodeRequest();
        XZJEvApiBaseRequest<NetworkResponse>.RequestListener imgCodeListener = new ImgCodeRequestListener(this,imgCodeRequest);
        imgCodeRequest.addRequestListener(imgCodeListener);
        XZJEvApiBaseRequest.RequestErrorListener errorListener = new XZJEvApiBaseRequest.RequestErrorListener() {
            @Override
            public void onResponseError(EvApiRequestCodes.ERROR_TYPE errorType, Object o) {
                // Errors are only logged by type, and result and pending are not changed here.
                Log.i("type", errorType.toString());
            }
        };
        imgCodeRequest.addRequestErrorListener(errorListener);
        startRequest(imgCodeRequest);
    }
    public void setImgCodeResp(XZJImgCodeResp imgCodeResp) {
        this.imgCodeResp = imgCodeResp;
    }
    public XZJImgCodeResp getImgCodeResp() {
        return imgCodeResp;
    }
}
