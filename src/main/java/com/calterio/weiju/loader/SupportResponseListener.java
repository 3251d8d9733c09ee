/*
 * Passes a successful support response back to its PhotoSupportLoader. It stores the response,
 * sets result code 1 and clears pending, and loadSupports then reads these fields to update the
 * record.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.photo.PhotoSquareSupportRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordSupportResp;
import com.calterio.weiju.error.WeijuResult;

class SupportResponseListener extends XZJEvApiBaseRequest<PhotoRecordSupportResp>.RequestListener {

    final PhotoSupportLoader loader;

    /* package */ SupportResponseListener(PhotoSupportLoader loader, PhotoSquareSupportRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(PhotoRecordSupportResp response) {
        // The response is stored as given, even if null. loadSupports treats a null response as
        // failure.
        loader.supportResp = response;
        loader.result = new WeijuResult(1);
        // pending is cleared last, after the response and result are already in place.
        loader.pending = false;
    }
}
