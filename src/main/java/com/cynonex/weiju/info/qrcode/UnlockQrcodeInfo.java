/*
 * Describes one unlock QR code: an id, a content string and a window from effect_time to
 * expired_time held as two longs, all read through getters.
 */
package com.cynonex.weiju.info.qrcode;

import com.cynonex.weiju.info.Info;

/**
 * 开门二维码
 */
public class UnlockQrcodeInfo extends Info {
    private int id;
    /**
     * A bare int whose codes aren't defined in this class.
     */
    private int type;
    private long effect_time;
    private long expired_time;
    private String content;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getEffect_time() {
        return effect_time;
    }

    public long getExpired_time() {
        return expired_time;
    }

    public String getContent() {
        return content;
    }
}
