/*
 * Builds the request for the photo records of one account, identified by its account key; the
 * response is read as PhotoRecordListByAccountResp.
 */
package com.cynonex.weiju.evapi.request.photo;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListByAccountResp;

public class PhotoDetailRequest extends XZJEvApiBaseRequest<PhotoRecordListByAccountResp> {

    public PhotoDetailRequest(String acckey) {
        // The key is added exactly as passed, with no empty check.
        addParam(EvApiRequestKey.ACCOUNT_ACC_KEY, acckey);
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.PHOTO_DETAIL;
    }

    @Override
    protected Class<PhotoRecordListByAccountResp> getRespClass() {
        return PhotoRecordListByAccountResp.class;
    }

}
