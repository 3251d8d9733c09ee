/*
 * Holds one alarm_record row as mutable fields: a numeric alarm id, sensor, sensor type and alarm
 * zone ids each paired with a name, a time stored as a long, and read and status values.
 * AlarmRecordDao fills it through the full constructor or the setters and persists it through the
 * getters.
 */
package com.cynonex.weiju.db.base;

public class AlarmRecord {

    /**
     * Primitive, so it defaults to 0 rather than null. AlarmRecordDao overwrites it with the row
     * id after an insert.
     */
    private long alarmId;
    private int sensorId;
    private String sensorIdName;
    private int sensorTypeId;
    private String sensorTypeIdName;
    private int alarmZoneId;
    private String alarmZoneIdName;
    /**
     * The constructor and setter name this value alarmTime. Both write this field, which maps to
     * ALARM_DATETIME.
     */
    private long alarmDatetime;
    /**
     * Boxed, so a NULL in IS_READ or STATUS stays distinguishable from false or 0.
     */
    private Boolean isRead;
    private Integer status;

    public AlarmRecord() {
    }

    public AlarmRecord(long alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * Parameter order matches columns 0 to 9 of alarm_record, which AlarmRecordDao.readEntity
     * passes by position.
     */
    public AlarmRecord(long alarmId, int sensorId, String sensorIdName, int sensorTypeId, String sensorTypeIdName, int alarmZoneId, String alarmZoneIdName, long alarmTime, Boolean isRead, Integer status) {
        this.alarmId = alarmId;
        this.sensorId = sensorId;
        this.sensorIdName = sensorIdName;
        this.sensorTypeId = sensorTypeId;
        this.sensorTypeIdName = sensorTypeIdName;
        this.alarmZoneId = alarmZoneId;
        this.alarmZoneIdName = alarmZoneIdName;
        this.alarmDatetime = alarmTime;
        this.isRead = isRead;
        this.status = status;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public int getSensorId() {
        return sensorId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorIdName() {
        return sensorIdName;
    }

    public void setSensorIdName(String sensorIdName) {
        this.sensorIdName = sensorIdName;
    }

    public int getSensorTypeId() {
        return sensorTypeId;
    }

    public void setSensorTypeId(int sensorTypeId) {
        this.sensorTypeId = sensorTypeId;
    }

    public String getSensorTypeIdName() {
        return sensorTypeIdName;
    }

    public void setSensorTypeIdName(String sensorTypeIdName) {
        this.sensorTypeIdName = sensorTypeIdName;
    }

    public int getAlarmZoneId() {
        return alarmZoneId;
    }

    public void setAlarmZoneId(int alarmZoneId) {
        this.alarmZoneId = alarmZoneId;
    }

    public String getAlarmZoneIdName() {
        return alarmZoneIdName;
    }

    public void setAlarmZoneIdName(String alarmZoneIdName) {
        this.alarmZoneIdName = alarmZoneIdName;
    }

    public long getAlarmDatetime() {
        return alarmDatetime;
    }

    public void setAlarmDatetime(long alarmTime) {
        this.alarmDatetime = alarmTime;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
