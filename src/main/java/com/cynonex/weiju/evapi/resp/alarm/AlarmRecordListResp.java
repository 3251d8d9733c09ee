package com.cynonex.weiju.evapi.resp.alarm;

import com.cynonex.weiju.evapi.resp.DataListResp;

/**
 * 获取报警记录返回数据结构
 * 
 */
public class AlarmRecordListResp extends DataListResp<AlarmRecordListItem> {
}
