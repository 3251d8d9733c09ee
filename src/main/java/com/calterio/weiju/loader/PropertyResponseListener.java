/*
 * Handles a successful property response by storing the returned phone number in the main settings
 * under "key.property.phonenum", then clears the loader's pending flag.
 */
package com.calterio.weiju.loader;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.OtherPropertyRequest;
import com.cynonex.weiju.evapi.resp.OtherPropertyResp;
import com.calterio.weiju.settings.SettingsUtility;

class PropertyResponseListener extends XZJEvApiBaseRequest<OtherPropertyResp>.RequestListener {

    final PropertyLoader loader;

    /* package */ PropertyResponseListener(PropertyLoader loader, OtherPropertyRequest request) {
        // The listener is an inner class of the generic request, so the request object is passed
        // as the enclosing instance of the superclass.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(OtherPropertyResp response) {
        if (response != null) {
            // A null or empty number leaves any previously saved value in place.
            if (!TextUtils.isEmpty(response.getPhonenum())) {
                SettingsUtility.saveMainSetting(loader.context, "key.property.phonenum", response.getPhonenum());
            }
        }
        // Cleared whether or not the response held data, so the loader never stays pending after a
        // success callback.
        loader.pending = false;
    }
}
