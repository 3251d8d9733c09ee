/*
 * Holds one alarm event: its id, sensor, sensor type and alarm zone ids with their display names,
 * its time, a read flag and a status, which AlarmRecordDao maps to the alarm_record table. isRead
 * and status are boxed so NULL columns stay null, and isBreak reads status. The class is
 * Serializable, and the copy constructor builds a new object field by field.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

public class AlarmRecord implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized AlarmRecord objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6187000650276986066L;

	/**
	 * Primary key; after an insert AlarmRecordDao overwrites it with SQLite's row id.
	 */
	private long alarmId;

	private int sensorId;

	private String sensorIdName;

	private int sensorTypeId;

	private String sensorTypeIdName;

	private int alarmZoneId;

	private String alarmZoneIdName;

	/**
	 * Stored as a NOT NULL INTEGER column; a record never given a time holds 0.
	 */
	private long alarmDatetime;

	private Boolean isRead; //是否已读

	/**
	 * Boxed so a NULL STATUS column stays null; isBreak treats null as not broken.
	 */
	private Integer status;

	public AlarmRecord() {
	}

	public void setAlarmZoneId(int alarmZoneId) {
		this.alarmZoneId = alarmZoneId;
	}

	public long getAlarmId() {
		return alarmId;
	}

	public void setSensorTypeId(int sensorTypeId) {
		this.sensorTypeId = sensorTypeId;
	}

	public String getAlarmZoneIdName() {
		return alarmZoneIdName;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public int getSensorId() {
		return sensorId;
	}

	public String getSensorIdName() {
		return sensorIdName;
	}

	public int getSensorTypeId() {
		return sensorTypeId;
	}

	public String getSensorTypeIdName() {
		return sensorTypeIdName;
	}

	public Integer getStatus() {
		return status;
	}
	
	public boolean isBreak() {
		// The null check must come first, since comparing a null Integer with 3 would unbox it and
		// throw NullPointerException. Example: status 3 gives true, 2 gives false, null gives
		// false.
		return status != null && status == 3;
	}

	@Override
	public String toString() {
		// Lists every field, including null boxed values, which print as null.
		return "AlarmRecord [alarmId=" + alarmId + ", sensorId=" + sensorId
				+ ", sensorIdName=" + sensorIdName + ", sensorTypeId="
				+ sensorTypeId + ", sensorTypeIdName=" + sensorTypeIdName
				+ ", alarmZoneId=" + alarmZoneId + ", alarmZoneIdName="
				+ alarmZoneIdName + ", alarmDatetime=" + alarmDatetime
				+ ", isRead=" + isRead + ", status=" + status + "]";
	}

	public AlarmRecord(long alarmId) {
		this.alarmId = alarmId;
	}

	public void setAlarmZoneIdName(String alarmZoneIdName) {
		this.alarmZoneIdName = alarmZoneIdName;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

	public void setSensorTypeIdName(String sensorTypeIdName) {
		this.sensorTypeIdName = sensorTypeIdName;
	}

	public long getAlarmDatetime() {
		return alarmDatetime;
	}

	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}

	public int getAlarmZoneId() {
		return alarmZoneId;
	}

	/**
	 * Parameter order matches column indices 0 to 9 in AlarmRecordDao, whose readEntity passes
	 * cursor values positionally; the ints are easy to swap unnoticed.
	 */
	public AlarmRecord(long alarmId, int sensorId, String sensorIdName,
			int sensorTypeId, String sensorTypeIdName, int alarmZoneId,
			String alarmZoneIdName, long alarmDatetime, Boolean isRead,
			Integer status) {
		this.alarmId = alarmId;
		this.sensorId = sensorId;
		this.sensorIdName = sensorIdName;
		this.sensorTypeId = sensorTypeId;
		this.sensorTypeIdName = sensorTypeIdName;
		this.alarmZoneId = alarmZoneId;
		this.alarmZoneIdName = alarmZoneIdName;
		this.alarmDatetime = alarmDatetime;
		this.isRead = isRead;
		this.status = status;
	}

	public void setAlarmDatetime(long alarmDatetime) {
		this.alarmDatetime = alarmDatetime;
	}

	public void setSensorIdName(String sensorIdName) {
		this.sensorIdName = sensorIdName;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Copies each field through the getters and setters; a null argument throws
	 * NullPointerException, and the strings and boxed values are shared with the source object.
	 */
	public AlarmRecord(AlarmRecord alarmRecord) {
		this.setAlarmId(alarmRecord.getAlarmId());
		this.setSensorId(alarmRecord.getSensorId());
		this.setSensorIdName(alarmRecord.getSensorIdName());
		this.setSensorTypeId(alarmRecord.getSensorTypeId());
		this.setSensorTypeIdName(alarmRecord.getSensorTypeIdName());
		this.setAlarmZoneId(alarmRecord.getAlarmZoneId());
		this.setAlarmZoneIdName(alarmRecord.getAlarmZoneIdName());
		this.setAlarmDatetime(alarmRecord.getAlarmDatetime());
		this.setIsRead(alarmRecord.getIsRead());
		this.setStatus(alarmRecord.getStatus());
	}
}
