/*
 * Sends an alarm mode change: the constructor adds the mode number, turned into a string, and the
 * password as parameters. The base request sends them to ALARM_MODE_DEPLOY and parses the reply as
 * AlarmModeDeployResp.
 */
package com.cynonex.weiju.evapi.request.alarm;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeDeployResp;

public class AlarmModeDeployRequest extends XZJEvApiBaseRequest<AlarmModeDeployResp>
{
  private final static String TAG = AlarmModeDeployRequest.class.getName();

  public AlarmModeDeployRequest(int mode, String pwd)
  {
    this.addParam(EvApiRequestKey.ALARM_MODE_KEY, String.valueOf(mode));
    this.addParam(EvApiRequestKey.ALARM_MODE_PW, pwd);
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.ALARM_MODE_DEPLOY;
  }

  @Override
  protected Class<AlarmModeDeployResp> getRespClass()
  {
    return AlarmModeDeployResp.class;
  }

}
