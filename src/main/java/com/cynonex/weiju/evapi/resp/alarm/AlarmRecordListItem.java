/*
 * Maps one alarm record from JSON through Gson. It holds integer ids for the alarm, sensor, sensor
 * type and place, their display names, the alarm time and the reporting device id. It is the base
 * of AlarmRecordDetailResp and the element type of AlarmRecordListResp, and every field has a
 * matching getter and setter.
 */
package com.cynonex.weiju.evapi.resp.alarm;

import com.google.gson.annotations.SerializedName;

/**
 * 获取报警记录返回数据结构。(<b>列表</b>)
 *
 */
public class AlarmRecordListItem {

    @SerializedName("alarm_id")
    private int alarmId;
    
    @SerializedName("sensor_id")
    private int sensorId;

    @SerializedName("sensor_type")
    private int sensorType;

    /**
     * String fields start empty, so their getters return a non-null value when the key is absent
     * from the reply.
     */
    @SerializedName("sensor_idname")
    private String sensorIdName = "";

    @SerializedName("sensor_typename")
    private String sensorTypeName = "";
    
    @SerializedName("alarm_place")
    private int alarmPlace;

    /**
     * Named alarmPlaceName in code but bound to the sensor_placename key, not to an alarm_
     * prefixed key.
     */
    @SerializedName("sensor_placename")
    private String alarmPlaceName = "";

    /**
     * Held as a long, so values above 2147483647 still parse; it stays 0 when alarm_time is
     * absent.
     */
    @SerializedName("alarm_time")
    private long alarmTime;

    @SerializedName("alarm_devid")
    private String alarmDevID = "";

    
    public String getAlarmDevID() {
        return alarmDevID;
    }

    public int getAlarmId() {
        return alarmId;
    }
    
    public int getAlarmPlace() {
        return alarmPlace;
    }

    public String getAlarmPlaceName() {
        return alarmPlaceName;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public int getSensorId() {
        return sensorId;
    }

    public String getSensorIdName() {
        return sensorIdName;
    }

    public int getSensorType() {
        return sensorType;
    }

    public String getSensorTypeName() {
        return sensorTypeName;
    }

    public void setAlarmDevID(String alarmDevID) {
        this.alarmDevID = alarmDevID;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmPlace(int alarmPlace) {
        this.alarmPlace = alarmPlace;
    }

    public void setAlarmPlaceName(String alarmPlaceName) {
        this.alarmPlaceName = alarmPlaceName;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    public void setSensorIdName(String sensorIdName) {
        this.sensorIdName = sensorIdName;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSensorTypeName(String sensorTypeName) {
        this.sensorTypeName = sensorTypeName;
    }
   
}
