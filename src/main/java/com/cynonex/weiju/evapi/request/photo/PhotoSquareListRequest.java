/*
 * Builds a paged request for the square photo list; it shares PhotoRecordListResp with the family
 * list and differs only in endpoint.
 */
package com.cynonex.weiju.evapi.request.photo;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListResp;

public class PhotoSquareListRequest extends XZJEvApiBaseRequest<PhotoRecordListResp> {

    public PhotoSquareListRequest(int cursor, long startTime) {
        // Both cursors are sent even when zero; callers pass the last item's id and creation time
        // to fetch the next page.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.PHOTO_SQUARE_LIST;
    }

    @Override
    protected Class<PhotoRecordListResp> getRespClass() {
        return PhotoRecordListResp.class;
    }
}
