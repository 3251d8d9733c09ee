/*
 * Holds only the audio URL returned for a newly created face wave.
 */
package com.cynonex.weiju.info.unlock;

import com.cynonex.weiju.info.Info;

/**
 * 新建的人脸声波
 */
public class CreateUnlockFaceWaveInfo extends Info {
    private String audio_url;

    public String getAudio_url() {
        return audio_url;
    }
}
