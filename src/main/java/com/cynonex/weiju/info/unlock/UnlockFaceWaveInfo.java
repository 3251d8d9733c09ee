/*
 * Adds an int status to the inherited audio URL.
 */
package com.cynonex.weiju.info.unlock;

/**
 * 人脸声波：新建时返回的信息及其状态
 */
public class UnlockFaceWaveInfo extends CreateUnlockFaceWaveInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
