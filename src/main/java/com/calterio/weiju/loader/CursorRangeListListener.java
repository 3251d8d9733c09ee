/*
 * Completes the list request from loadAfterCursor by storing the reply on the loader, setting
 * result 1 and clearing pending; the constructor binds to the request instance through
 * request.super() because RequestListener is inner.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmRecordListRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmRecordListResp;
import com.calterio.weiju.error.WeijuResult;

class CursorRangeListListener extends XZJEvApiBaseRequest<AlarmRecordListResp>.RequestListener {

	final AlarmListLoader outer;

    CursorRangeListListener(AlarmListLoader outer, AlarmRecordListRequest request) { request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(AlarmRecordListResp response) {
		outer.response = response;
		outer.result = new WeijuResult(1);
		outer.pending = false;
	}
};
