/*
 * Copies the current mode key from an alarm-mode query reply into the AlarmSummary it was built
 * with, then clears the loader's pending flag. It leaves the loader's result untouched. Because
 * the summary is held directly, the key lands in the object the request was started for, even if
 * the loader has since built a new summary.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmModeShowRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;

class AlarmSummaryModeListener extends XZJEvApiBaseRequest<AlarmModeShowResp>.RequestListener {

    final AlarmSummaryLoader loader;
    final AlarmSummaryLoader.AlarmSummary summary;

    AlarmSummaryModeListener(AlarmSummaryLoader loader, AlarmModeShowRequest request,
            AlarmSummaryLoader.AlarmSummary summary) {
        request.super();
        this.loader = loader;
        this.summary = summary;
    }

    @Override
    public void onResponseSuccess(AlarmModeShowResp response) {
        summary.modeKey = response.getCurrentModeKey();
        loader.pending = false;
    }

}
