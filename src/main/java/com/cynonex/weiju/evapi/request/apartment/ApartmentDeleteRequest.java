/*
 * Sends a device id to APARTMENT_DELETE under the ACCOUNT_DEVICE_ID key and parses the reply as
 * ApartmentDeleteResp. The id is passed through unchanged, including null.
 */
package com.cynonex.weiju.evapi.request.apartment;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDeleteResp;

public class ApartmentDeleteRequest extends XZJEvApiBaseRequest<ApartmentDeleteResp>
{

  public ApartmentDeleteRequest(String deviceID)
  {
    super();

    addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceID);
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.APARTMENT_DELETE;
  }

  @Override
  protected Class<ApartmentDeleteResp> getRespClass()
  {
    return ApartmentDeleteResp.class;
  }

}
