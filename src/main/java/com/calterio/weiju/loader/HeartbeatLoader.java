/*
 * Sends a heartbeat request; on success it stores the response, sets the inherited result to 1 and
 * clears isLoading.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.OtherHeartBeatRequest;
import com.cynonex.weiju.evapi.resp.OtherHeartbeatResp;
import com.calterio.weiju.error.WeijuResult;

public class HeartbeatLoader extends BaseLoader {

	private final static String TAG = HeartbeatLoader.class.getCanonicalName();
	/**
	 * Holds the latest successful heartbeat response; null before the first one.
	 */
	public OtherHeartbeatResp heartbeatResp;
    public boolean heartbeatFlag;
	

	public HeartbeatLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public void runTask(int taskType) {
		// Task 306 and every other type do nothing here.
		switch (taskType) {
		case 306:
			break;

		default:
			break;
		}
	}

	/**
	 * 发送心跳
	 */
	public void sendHeartbeat() {
		OtherHeartBeatRequest req = new OtherHeartBeatRequest();
		// The listener is added before startRequest so it is registered when the request runs.
		req.addRequestListener(req.new RequestListener() {
			@Override
			public void onResponseSuccess(OtherHeartbeatResp response) {
				handleResponse((OtherHeartbeatResp) response);
			}

			public void handleResponse(OtherHeartbeatResp response) {
				heartbeatResp = response;
				result = new WeijuResult(1);
				isLoading = false;
			}
		});
		startRequest(req);
	}
}
