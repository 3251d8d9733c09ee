/*
 * Invites a phone number to the apartment of a given device: the constructor adds both values as
 * parameters. The request goes to APARTMENT_INVITE, and the reply is parsed as
 * ApartmentInviteResp.
 */
package com.cynonex.weiju.evapi.request.apartment;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentInviteResp;

public class ApartmentInviteRequest extends XZJEvApiBaseRequest<ApartmentInviteResp>
{
  public ApartmentInviteRequest(String deviceID, String phoneNum)
  {
    super();
    addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceID);
    addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.APARTMENT_INVITE;
  }

  @Override
  protected Class getRespClass()
  {
    return ApartmentInviteResp.class;
  }

}
