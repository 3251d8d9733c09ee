/*
 * Fetches one alarm record by its numeric id, which the constructor adds as a decimal string (for
 * example 42 becomes "42"). The request goes to ALARM_RECORD_DETAIL, and the reply is parsed as
 * AlarmRecordDetailResp.
 */
package com.cynonex.weiju.evapi.request.alarm;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordDetailResp;

public class AlarmRecordDetailRequest extends XZJEvApiBaseRequest<AlarmRecordDetailResp>
{

  public AlarmRecordDetailRequest(int id)
  {
    this.addParam(EvApiRequestKey.ALARM_ID, String.valueOf(id));
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.ALARM_RECORD_DETAIL;
  }

  @Override
  protected Class<AlarmRecordDetailResp> getRespClass()
  {
    return AlarmRecordDetailResp.class;
  }

}
