/*
 * Create response that reuses all InvitationListItem fields. It adds a private formatter for the
 * ID, both times and the audio URL, and leaves out the MD5.
 */
package com.cynonex.weiju.evapi.resp.invitation;

import android.annotation.SuppressLint;

public class InvitationCreateResp extends InvitationListItem {
    @SuppressLint("DefaultLocale")
    private String displayString() {
        String str = String.format("invitationID=%d, generateTime=%d, expiredTime=%d, audioUrl=%s",
                super.getInvitationID(), super.getGenerateTime(), super.getExpiredTime(),
                super.getAudioUrl());
        return str;
    }
}
