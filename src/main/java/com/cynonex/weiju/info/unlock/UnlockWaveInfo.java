package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.Info;

/**
 * 声波钥匙
 */
public class UnlockWaveInfo extends Info {
    private int id;
    private String audio_url;
    private long create_time;
    private long expired_time;

    public int getId() {
        return id;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getExpired_time() {
        return expired_time;
    }
}
