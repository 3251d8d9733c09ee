/*
 * Lists the family members tied to one device by sending its id under ACCOUNT_DEVICE_ID to
 * APARTMENT_FAMILYLIST. The reply is parsed as ApartmentFamilyListResp.
 */
package com.cynonex.weiju.evapi.request.apartment;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentFamilyListResp;

public class ApartmentFamilyListRequest extends XZJEvApiBaseRequest<ApartmentFamilyListResp>
{

  public ApartmentFamilyListRequest(String deviceID)
  {
    super();

    this.addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceID);
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.APARTMENT_FAMILYLIST;
  }

  @Override
  protected Class<ApartmentFamilyListResp> getRespClass()
  {
    return ApartmentFamilyListResp.class;
  }

}
