/*
 * Fetches an image code for task 3869 or 3870 and keeps the raw response bytes for getImgCode. On
 * success the listener wraps response.data in a new XZJImgCodeResp, sets result to code 1 and
 * clears isLoading. The error listener only logs, so on failure result, isLoading and imgCode are
 * left as they were.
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
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;

public class XZJImgCodeLoader extends BaseLoader {

    XZJImgCodeResp imgCode;

    public XZJImgCodeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        switch (taskId) {

            case 3869:
            case 3870:
                requestImgCode();
                break;

        }
    }

    private void requestImgCode(){
        XZJImgCodeRequest request = new XZJImgCodeRequest();
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(NetworkResponse response) {
                handleResponse(response);
            }

            public void handleResponse(NetworkResponse response) {
                // A new object is made for each reply, replacing any earlier one; the bytes are
                // stored as received, not parsed.
                imgCode = new XZJImgCodeResp();
                imgCode.setImg(response.data);
                result = new WeijuResult(1);
                isLoading = false;
            }

        });
        request.addRequestErrorListener(new XZJEvApiBaseRequest.RequestErrorListener() {
            @Override
            public void onResponseError(EvApiRequestCodes.ERROR_TYPE errorType, Object tag) {
                // Only the error type is logged; imgCode can still be null or hold an earlier
                // image.
                Log.i("type",errorType.toString());
            }
        });
        startRequest(request);
    }

    public XZJImgCodeResp getImgCode() {
        return imgCode;
    }

    /**
     * Lets callers replace or clear the stored image, for example with null.
     */
    public void setImgCode(XZJImgCodeResp imgCode) {
        this.imgCode = imgCode;
    }
}
