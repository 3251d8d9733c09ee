/*
 * Builds the request that adds a photo record; the constructor adds place, description, resource
 * count, a privacy value and an optional resource list, and the response is read as a single
 * PhotoRecordListItem.
 */
package com.cynonex.weiju.evapi.request.photo;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordListItem;

import org.json.JSONArray;
import org.json.JSONException;

public class PhotoAddRequest extends XZJEvApiBaseRequest<PhotoRecordListItem> {

    public PhotoAddRequest(String place, String description, int resCount, int isPrivate, String resList) {

        // Place and description are added as given, with no empty or null check.
        addParam(EvApiRequestKey.PHOTO_PLACE, place);
        addParam(EvApiRequestKey.PHOTO_DESCRIPTION, description);
        addParam(EvApiRequestKey.PHOTO_RES_COUNT, String.valueOf(resCount));
        addParam(EvApiRequestKey.PHOTO_IS_PRIVATE, String.valueOf(isPrivate));
        // The resource list arrives as JSON text and is parsed into an array; when it is null or
        // empty, the key is skipped. When parsing fails, the stack trace is printed, the key is
        // left out and the request is still built.
        if (!TextUtils.isEmpty(resList)) {
            try {
                JSONArray resArray = new JSONArray(resList);
                // The parsed JSONArray object is added itself rather than the original string.
                addParam(EvApiRequestKey.PHOTO_RES_LIST, resArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.PHOTO_ADD;
    }

    @Override
    protected Class<PhotoRecordListItem> getRespClass() {
        return PhotoRecordListItem.class;
    }
}
