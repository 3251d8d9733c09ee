/*
 * Receives a successful PhotoDetailRequest response for a PhotoSquareLoader. It stores the
 * response in detailResp, sets result code 1 and clears the pending flag that fetchAccountDetail
 * set before starting the request.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.photo.PhotoDetailRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListByAccountResp;
import com.calterio.weiju.error.WeijuResult;

class PhotoDetailListener extends XZJEvApiBaseRequest<PhotoRecordListByAccountResp>.RequestListener {

    final PhotoSquareLoader loader;

    PhotoDetailListener(PhotoSquareLoader loader, PhotoDetailRequest req) {
        // The qualified super call binds this inner listener to the given request instance.
        req.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(PhotoRecordListByAccountResp content) {
        loader.detailResp = content;

        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
