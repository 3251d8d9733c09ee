/*
 * A bulletin detail response that inherits every JSON-mapped field and accessor of
 * BulletinListItem. It adds only a private formatter that renders those fields as one line of
 * text.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import android.annotation.SuppressLint;

public class BulletinDetailResp extends BulletinListItem {
    @SuppressLint("DefaultLocale")
    private String displayString() {
        String thumbUrl = "";
        int duration = 0;
        // The getter creates an empty BulletinMediaInfo when none was parsed, so a bulletin
        // without media info still formats with an empty thumbUrl and a duration of 0.
        if (super.getBulletinMediaInfo() != null) {
            thumbUrl = super.getBulletinMediaInfo().getThumbUrl();
            duration = super.getBulletinMediaInfo().getDuration();
        }
        String str = String.format("bulletinID=%d, bulletinTime=%d, bulletinType=%s, bulletinTitle=%s, bulletinContent=%s, bulletinLikeCount=%d, thumbUrl=%s, duration=%d, htmlUrl=%s",
                super.getBulletinID(),
                super.getBulletinTime(), super.getBulletinType(),
                super.getBulletinTitle(), super.getBulletinContent(),
                super.getBulletinLikeCount(), thumbUrl, duration,
                super.getBulletinMedia().getHtmlUrl());
        return str;
    }
}
