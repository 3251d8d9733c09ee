/*
 * Asks for the current alarm mode with no parameters of its own; the base request does the
 * sending, and the reply is parsed as AlarmModeShowResp.
 */
package com.cynonex.weiju.evapi.request.alarm;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;

public class AlarmModeShowRequest extends XZJEvApiBaseRequest<AlarmModeShowResp>
{

  private final static String TAG = AlarmModeShowRequest.class.getName();

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.ALARM_MODE_SHOW;
  }

  @Override
  protected Class<AlarmModeShowResp> getRespClass()
  {
    return AlarmModeShowResp.class;
  }

}
