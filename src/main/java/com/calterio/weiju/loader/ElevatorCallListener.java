/*
 * On a successful call-elevator response, sets the owning ElevatorLoader's result to code 1 and
 * clears its pending flag, without reading the response.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.elevator.ElevatorCallRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorCallResp;
import com.calterio.weiju.error.WeijuResult;

class ElevatorCallListener extends XZJEvApiBaseRequest<ElevatorCallResp>.RequestListener {
	final ElevatorLoader outer;

	ElevatorCallListener(final ElevatorLoader outer, final ElevatorCallRequest request) {
		request.super();
		this.outer = outer;
	}

	@Override
	public void onResponseSuccess(ElevatorCallResp result) {

		outer.result = new WeijuResult(1);
		outer.pending = false;

	}
}
