/*
 * On success, sets ElevatorLoader's result to code 1, copies the returned password into
 * elevatorPassword, and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.elevator.ElevatorPasswordRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorPasswordResp;
import com.calterio.weiju.error.WeijuResult;

class ElevatorPasswordListener extends XZJEvApiBaseRequest<ElevatorPasswordResp>.RequestListener {
	final ElevatorLoader outer;

	ElevatorPasswordListener(final ElevatorLoader outer, final ElevatorPasswordRequest request) {
		request.super();
		this.outer = outer;
	}

	@Override
	public void onResponseSuccess(ElevatorPasswordResp result) {
		outer.result = new WeijuResult(1);
		outer.elevatorPassword = result.getPassword();
		outer.pending = false;
	}
}
