/*
 * Builds a paged request for the family photo list; both cursors are always sent, and the response
 * is read as PhotoRecordListResp.
 */
package com.cynonex.weiju.evapi.request.photo;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListResp;

public class PhotoFamilyListRequest extends XZJEvApiBaseRequest<PhotoRecordListResp> {

    public PhotoFamilyListRequest(int cursor, long startTime) {
        // Zero values are still added, so (0, 0) sends "0" for both the cursor and the start time.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.PHOTO_FAMILY_LIST;
    }

    @Override
    protected Class<PhotoRecordListResp> getRespClass() {
        return PhotoRecordListResp.class;
    }
}
