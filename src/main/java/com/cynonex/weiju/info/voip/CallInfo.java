/*
 * Describes one call: its id, a status string, the calling device's name, begin and end times as
 * longs, a thumbnail URL, and whether the call led to an unlock.
 */
package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.Info;

/**
 * 呼叫记录
 */
public class CallInfo extends Info {
    private int id;
    /**
     * A string here, unlike the int status in UnlockFaceWaveInfo.
     */
    private String status;
    private String caller_device_name;
    private long begin_time;
    private long end_time;
    private String thumb_url;
    private boolean is_unlock;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getCaller_device_name() {
        return caller_device_name;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    /**
     * The accessor keeps the field's own name, is_unlock, rather than adding a get or is prefix.
     */
    public boolean is_unlock() {
        return is_unlock;
    }
}
