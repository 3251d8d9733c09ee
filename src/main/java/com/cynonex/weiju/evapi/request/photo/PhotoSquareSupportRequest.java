/*
 * Builds the support request for one photo group on the square; the response is read as
 * PhotoRecordSupportResp.
 */
package com.cynonex.weiju.evapi.request.photo;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordSupportResp;

public class PhotoSquareSupportRequest extends XZJEvApiBaseRequest<PhotoRecordSupportResp> {

    public PhotoSquareSupportRequest(String groupId) {
        // The group id is a string here and is added without validation.
        addParam(EvApiRequestKey.PHOTO_GROUP_ID, groupId);
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.PHOTO_SUPPORT;
    }

    @Override
    protected Class<PhotoRecordSupportResp> getRespClass() {
        return PhotoRecordSupportResp.class;
    }
}
