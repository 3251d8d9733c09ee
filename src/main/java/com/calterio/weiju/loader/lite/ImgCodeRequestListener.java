/*
 * Success callback for the image-code request, which writes straight into the owning
 * ImgCodeLoader's fields.
 */
package com.calterio.weiju.loader.lite;

import com.android.volley.NetworkResponse;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJImgCodeRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJImgCodeResp;
import com.calterio.weiju.error.WeijuResult;

class ImgCodeRequestListener extends XZJEvApiBaseRequest<NetworkResponse>.RequestListener {

    final  ImgCodeLoader loader;
    ImgCodeRequestListener(ImgCodeLoader loader, XZJImgCodeRequest request) {
        // Qualified superclass constructor call: RequestListener is an inner class of
        // XZJEvApiBaseRequest, so each listener is bound to the request instance passed in.
        request.super();
        this.loader = loader;
    }



    @Override
    public void onResponseSuccess(NetworkResponse networkResponse) {
        loader.imgCodeResp=new XZJImgCodeResp();
        loader.imgCodeResp.setImg(networkResponse.data);

        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
