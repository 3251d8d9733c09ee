/*
 * Passes a successful showcase list reply to ShowWindowLoader: result becomes 1, the reply goes to
 * windowResp, and pending is cleared last.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.shopwindow.ShopWindowListRequest;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowResp;
import com.calterio.weiju.error.WeijuResult;

class ShowWindowListListener extends XZJEvApiBaseRequest<ShopWindowResp>.RequestListener {

    final ShowWindowLoader loader;

    ShowWindowListListener(ShowWindowLoader loader, ShopWindowListRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(ShopWindowResp response) {
        loader.result = new WeijuResult(1);
        // windowResp is package-private on the loader, so this listener can set it.
        loader.windowResp = response;
        loader.pending = false;
    }

}
