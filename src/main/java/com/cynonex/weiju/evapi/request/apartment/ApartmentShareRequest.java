/*
 * Sends a device id under ACCOUNT_DEVICE_ID to APARTMENT_SHARE and parses the reply as
 * ApartmentShareResp, passing the id through unchanged.
 */
package com.cynonex.weiju.evapi.request.apartment;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentShareResp;

public class ApartmentShareRequest extends XZJEvApiBaseRequest<ApartmentShareResp>
{

  public ApartmentShareRequest(String deviceID)
  {
    super();

    addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceID);
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.APARTMENT_SHARE;
  }

  @Override
  protected Class<ApartmentShareResp> getRespClass()
  {
    return ApartmentShareResp.class;
  }

}
