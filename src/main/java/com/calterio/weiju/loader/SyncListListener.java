/*
 * Handles each page of the full sync in syncFromServer, storing the reply for saveResponse,
 * setting result 1 and clearing pending; request.super() ties this inner-class listener to its
 * request.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmRecordListRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;
import com.calterio.weiju.error.WeijuResult;

class SyncListListener extends XZJEvApiBaseRequest<AlarmRecordListResp>.RequestListener {
	final AlarmListLoader outer;

    SyncListListener(AlarmListLoader outer, AlarmRecordListRequest request) { request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(AlarmRecordListResp response) {
		outer.response = response;
		outer.result = new WeijuResult(1);
		outer.pending = false;
	}
};
