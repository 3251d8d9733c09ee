/*
 * Uses the same endpoint and response type as AlarmRecordListRequest, but sends only a cursor and
 * no start or end time.
 */
package com.cynonex.weiju.evapi.request.alarm;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;

public class AlarmRecordNewestRequest extends XZJEvApiBaseRequest<AlarmRecordListResp>
{

  public AlarmRecordNewestRequest()
  {
    // The cursor -1 is sent as the string "-1"; unlike the list request, it takes no arguments.
    this.addParam(EvApiRequestKey.CURSOR, String.valueOf(-1));
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.ALARM_RECORD_LIST;
  }

  @Override
  protected Class<AlarmRecordListResp> getRespClass()
  {
    return AlarmRecordListResp.class;
  }

}
