/*
 * Finishes a successful apartment delete for ApartmentLoader: clears the active user when it is
 * the deleted device, deletes the local user row by device id, then sets result code 1 and clears
 * pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentDeleteRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDeleteResp;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;

class ApartmentDeleteListener extends XZJEvApiBaseRequest<ApartmentDeleteResp>.RequestListener {
    final ApartmentLoader loader;

    ApartmentDeleteListener(ApartmentLoader loader, ApartmentDeleteRequest request) {
        // RequestListener is an inner class of the request type, so this qualified super call
        // binds the listener to its request.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(ApartmentDeleteResp response) {
        User currentUser = SettingsUtility.getActiveUser(loader.context);
        if (currentUser != null && currentUser.getUserId().equals(loader.deviceId)) {
            SettingsUtility.clearActiveUser(loader.context);
        }
        UserHelper userHelper = UserHelper.getInstance(loader.context);
        userHelper.deleteByName(loader.deviceId);
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
