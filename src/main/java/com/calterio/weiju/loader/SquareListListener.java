/*
 * Receives a successful PhotoSquareListRequest page for a PhotoSquareLoader. It puts the page in
 * listResp, sets result code 1 and clears pending, so that syncSquare can merge it.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.photo.PhotoSquareListRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListResp;
import com.calterio.weiju.error.WeijuResult;

class SquareListListener extends XZJEvApiBaseRequest<PhotoRecordListResp>.RequestListener {

    final PhotoSquareLoader loader;

    SquareListListener(PhotoSquareLoader loader, PhotoSquareListRequest req) {
        // The qualified super call makes the given request the enclosing instance of this inner
        // listener.
        req.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(PhotoRecordListResp content) {
        loader.listResp = content;

        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
