/*
 * Detail reply for one visitor record. It adds no data to ArrivedListItem, only a private method
 * that formats the inherited fields.
 */
package com.cynonex.weiju.evapi.resp.arrived;

import android.annotation.SuppressLint;

/**
 * 访客详情
 * 
 */
public class ArrivedDetailResp extends ArrivedListItem {

    @SuppressLint("DefaultLocale")
    private String displayString() {
        // The media getters create empty objects on demand, so the chained thumbUrl and list calls
        // do not start from a null media object.
        return String.format(
                "arrivedID=%d, arrivedTime=%d, arrivedType=%s, arrivedNotice=%s, arrivedArea=%s, arrivedAreaAbbr=%s, thumbUrl=%s, urlListCounts=%d",
                super.getArrivedID(),
                super.getArrivedTime(),
                super.getArrivedType(),
                super.getArrivedNotice(),
                super.getArrivedArea(),
                super.getArrivedAreaAbbr(),
                super.getArrivedMediaInfo().getThumbUrl(),
                super.getArrivedMedia().getUrlList().size());
    }

}
