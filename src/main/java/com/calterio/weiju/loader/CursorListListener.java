/*
 * Receives the reply to the list request from loadBeforeCursor, stores it on the loader, sets
 * result code 1 and clears pending; request.super() binds this listener to its request, because
 * RequestListener is an inner class.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmRecordListRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;
import com.calterio.weiju.error.WeijuResult;

class CursorListListener extends XZJEvApiBaseRequest<AlarmRecordListResp>.RequestListener {
	final AlarmListLoader outer;

    CursorListListener(AlarmListLoader outer, AlarmRecordListRequest request) { request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(AlarmRecordListResp response) {
		outer.response = response;
		outer.result = new WeijuResult(1);
		outer.pending = false;
	}
};
