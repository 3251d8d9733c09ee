/*
 * Asks the SHOWWINDOW_LIST endpoint for its list with no parameters; the two overrides give
 * XZJEvApiBaseRequest the endpoint and the class the reply is parsed into.
 */
package com.cynonex.weiju.evapi.request.shopwindow;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowResp;

public class ShopWindowListRequest extends XZJEvApiBaseRequest<ShopWindowResp> {

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.SHOWWINDOW_LIST;
    }

    @Override
    protected Class<ShopWindowResp> getRespClass() {
        return ShopWindowResp.class;
    }
}
