/*
 * Stores a successful elevator list on ElevatorLoader, sets its result to code 1, clears pending,
 * and then asks the loader to broadcast a nearest-elevator tip.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.elevator.ElevatorListRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorListResp;
import com.calterio.weiju.error.WeijuResult;

class ElevatorListListener extends XZJEvApiBaseRequest<ElevatorListResp>.RequestListener {
	
	final ElevatorLoader outer;

	ElevatorListListener(final ElevatorLoader outer, final ElevatorListRequest request) {
		request.super();
		this.outer = outer;
	}

	@Override
	public void onResponseSuccess(ElevatorListResp result) {
		outer.elevatorListResp = result;
		outer.result = new WeijuResult(1);
		outer.pending = false;

		// Runs after the fields are updated, so the broadcast uses the list just received.
		outer.broadcastElevatorTip(outer.elevatorListResp.getElevatorList());
	}
}
