package com.cynonex.weiju.evapi.request.apartment;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;

/**
 * Requests the apartment list with no parameters of its own; the base request sends it to
 * APARTMENT_LIST and parses the reply as ApartmentListResp.
 */
public class ApartmentListRequest extends XZJEvApiBaseRequest<ApartmentListResp>
{

  private final static String TAG = ApartmentListRequest.class.getName();

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.APARTMENT_LIST;
  }

  @Override
  protected Class<ApartmentListResp> getRespClass()
  {
    return ApartmentListResp.class;
  }

}
