/*
 * Holds one call record as a serializable bean whose fields line up with the columns of the
 * call_record table, which CallRecordDao reads and writes. Only callId is a primitive; every other
 * field is boxed or a String, so null stands for a column left NULL. isBreak derives a flag from
 * status, and the copy constructor duplicates another record field by field.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

public class CallRecord implements Serializable {
    /**
     * Primary key. Because it is a primitive, a record built with the no-argument constructor has
     * id 0 rather than null.
     */
    private long callId;
    private Long startTime;
    private Integer duration;
    private Boolean isAnswer;
    private Boolean isUnlock;
    
    
    private Boolean isRead;
    
    private String caller;
    private String receiver;
    private String thumbUrl;
    private Integer status;
    private static final long serialVersionUID = 1L;
    
    public CallRecord()
    {
        
    }
    
    public long getCallId() {
        return callId;
    }
    
    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
    
    public Integer getDuration()
    {
        return duration;
    }
    
    public Boolean getIsAnswer()
    {
        return isAnswer;
    }
    
    public Boolean getIsRead() {
        return isRead;
    }
    
    public Boolean getIsUnlock()
    {
        return isUnlock;
    }
    
    public String getReceiver()
    {
        return receiver;
    }
    
    public Long getStartTime()
    {
        return startTime;
    }
    
    public Integer getStatus()
    {
        return status;
    }
    
    public String getThumbUrl()
    {
        return thumbUrl;
    }
    
    /**
     * True only when status is set and equals 3. The null check avoids an unboxing exception:
     * status 3 gives true, while status 2 or null gives false.
     */
    public boolean isBreak()
    {
        return status != null && status.intValue() == 3;
    }
    
    public CallRecord(long callId) {
        this.callId = callId;
    }
    
    public void setCallId(long callId) {
        this.callId = callId;
    }
    
    public String getCaller() {
        return caller;
    }
    
    public void setIsUnlock(Boolean isUnlock) {
        this.isUnlock = isUnlock;
    }
    
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
    
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
    
    /**
     * Takes its arguments in the same order as the call_record columns, which
     * CallRecordDao.readEntity relies on when it passes cursor values by position.
     */
    public CallRecord(long callId, Long startTime, Integer duration, Boolean isAnswer, Boolean isUnlock, Boolean isRead, String caller, String receiver, String thumbUrl, Integer status) {
        this.callId = callId;
        this.startTime = startTime;
        this.duration = duration;
        this.isAnswer = isAnswer;
        this.isUnlock = isUnlock;
        this.isRead = isRead;
        this.caller = caller;
        this.receiver = receiver;
        this.thumbUrl = thumbUrl;
        this.status = status;
    }
    
    public void setDuration(Integer duration) {
        this.duration = duration;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public void setIsAnswer(Boolean isAnswer) {
        this.isAnswer = isAnswer;
    }
    public void setCaller(String caller) {
        this.caller = caller;
    }
    
    /**
     * Copies each of the ten fields through the getters and setters. Every field is a long, a
     * boxed value or a String, all immutable, so later changes to either record do not affect the
     * other. The record argument must be non-null, or the first getter call throws.
     */
    public CallRecord(CallRecord record)
    {
        this.setCaller(record.getCaller());
        this.setCallId(record.getCallId());
        this.setDuration(record.getDuration());
        this.setIsAnswer(record.getIsAnswer());
        this.setIsRead(record.getIsRead());
        this.setIsUnlock(record.getIsUnlock());
        this.setReceiver(record.getReceiver());
        this.setStartTime(record.getStartTime());
        this.setStatus(record.getStatus());
        this.setThumbUrl(record.getThumbUrl());
    }
}
