/*
 * Detail reply for one alarm record. It adds no fields to AlarmRecordListItem, only a private
 * method that formats the inherited values.
 */
package com.cynonex.weiju.evapi.resp.alarm;

import android.annotation.SuppressLint;

/**
 * 获取报警数据返回数据结构。继承自<b>AlarmRecordListItem</b>
 *
 */
public class AlarmRecordDetailResp extends AlarmRecordListItem {
    /**
     * The lint check is suppressed because String.format here runs with the default locale.
     */
    @SuppressLint("DefaultLocale")
    private String displayString() {
        return String.format(
                "alarmID=%d, sensorID=%d, sensorType=%d, alarmPlace=%d, alarmTime=%d, alarmDevID=%s",
                super.getAlarmId(),
                super.getSensorId(),
                super.getSensorType(),
                super.getAlarmPlace(),
                super.getAlarmTime(),
                super.getAlarmDevID());
    }
}
