package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.Info;

/**
 * 人脸声波
 */
public class UnlockFaceWaveInfo extends Info {
    private int status;
    private String audio_url;

    public int getStatus() {
        return status;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
