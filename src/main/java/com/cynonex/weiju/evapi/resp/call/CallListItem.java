/*
 * One call record parsed from JSON: the caller and receiver strings, an int call id and duration,
 * a long start time, a thumbnail URL, and flags for whether the call was answered and whether it
 * unlocked the door.
 */
package com.cynonex.weiju.evapi.resp.call;

import com.google.gson.annotations.SerializedName;

/**
 * 通话记录
 */
public class CallListItem {
    @SerializedName("call_id")
    private int callID;

    @SerializedName("caller")
    private String caller;

    @SerializedName("receiver")
    private String receiver;

    @SerializedName("duration")
    private int duration;

    /**
     * Held as a long, unlike the int duration, so large start time values fit.
     */
    @SerializedName("start_time")
    private long startTime;

    @SerializedName("thumb_url")
    private String thumbUrl;

    /**
     * The answer and unlock keys are read through isAnswer and isUnlock; an absent key leaves the
     * flag false.
     */
    @SerializedName("answer")
    private boolean answer;

    @SerializedName("unlock")
    private boolean unlock;

    public int getCallID() {
        return callID;
    }

    public void setCallID(int callID) {
        this.callID = callID;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    /**
     * receiver has only a getter, so it is set only by parsing.
     */
    public String getReceiver() {
        return receiver;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
