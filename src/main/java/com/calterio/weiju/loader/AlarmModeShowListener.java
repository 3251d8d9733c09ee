/*
 * Hands a successful alarm-mode query reply to the AlarmModeLoader: the reply goes into
 * alarmModeShowResp and result becomes 1.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmModeShowRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeShowResp;
import com.calterio.weiju.error.WeijuResult;

class AlarmModeShowListener extends XZJEvApiBaseRequest<AlarmModeShowResp>.RequestListener {

    final AlarmModeLoader loader;

    AlarmModeShowListener(AlarmModeLoader loader, AlarmModeShowRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(AlarmModeShowResp response) {
        loader.alarmModeShowResp = response;
        loader.result = new WeijuResult(1);
        // Set after the reply and the result, so both are in place by the time pending reads
        // false.
        loader.pending = false;
    }

}
