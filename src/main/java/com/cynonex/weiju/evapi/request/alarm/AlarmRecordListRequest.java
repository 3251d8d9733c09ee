/*
 * Pages through alarm records at ALARM_RECORD_LIST, starting from a cursor and a start time,
 * optionally bounded by an end time. Each constructor adds its numbers as decimal strings, and the
 * reply is parsed as AlarmRecordListResp.
 */
package com.cynonex.weiju.evapi.request.alarm;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;

public class AlarmRecordListRequest extends XZJEvApiBaseRequest<AlarmRecordListResp>
{
  private final static String TAG = AlarmRecordListRequest.class.getName();

  /**
   * This form sends no END_TIME parameter at all.
   */
  public AlarmRecordListRequest(int cursor, long startTime)
  {
    this.addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
    this.addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
  }

  public AlarmRecordListRequest(int cursor, long startTime, long endTime)
  {
    this.addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
    this.addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    // The times are longs sent as strings, so 1000L goes out as "1000".
    this.addParam(EvApiRequestKey.END_TIME, String.valueOf(endTime));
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
