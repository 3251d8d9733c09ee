/*
 * Completes the newest-alarm request in syncAndCount: it stores the reply in the loader's
 * response, sets result code 1 and clears pending. The constructor uses request.super() because
 * RequestListener is an inner class.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmRecordNewestRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;
import com.calterio.weiju.error.WeijuResult;

class NewestListListener extends XZJEvApiBaseRequest<AlarmRecordListResp>.RequestListener {

	final AlarmListLoader outer;

    NewestListListener(AlarmListLoader outer, AlarmRecordNewestRequest request) { request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(AlarmRecordListResp response) {
		outer.response = response;
		outer.result = new WeijuResult(1);
		outer.pending = false;
	}
};
