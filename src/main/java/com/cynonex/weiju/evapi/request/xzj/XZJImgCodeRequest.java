/*
 * Requests an image code from XZJ_IMG_CODE and keeps the reply as a raw Volley NetworkResponse
 * rather than a parsed response class. The one-argument constructor changes the shared
 * XZJEvApiSession singleton before any request is sent, so its effect reaches later requests that
 * read that session.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.android.volley.NetworkResponse;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;

public class XZJImgCodeRequest extends XZJEvApiBaseRequest<NetworkResponse> {
	private static final String TAG = XZJImgCodeRequest.class.getName();

	public XZJImgCodeRequest() {
	}

	/**
	 * Clears the community id first, then installs the given session id; the no-argument
	 * constructor leaves the session untouched.
	 */
	public XZJImgCodeRequest(String tmpSessionId) {
		XZJEvApiSession.instance().setCommunityId(null);
		XZJEvApiSession.instance().updateSession(tmpSessionId);
	}

	private String mCodeStr = null;
	private String mPasswordStr = null;
	private String mVendorSecret = null;

	public void doRequest() {
		addRequestListener(new RequestListener() {
			@Override
			public void onResponseSuccess(NetworkResponse result) {

			}
		});
		super.doRequest();
	}

	@Override
	protected Class<NetworkResponse> getRespClass() {
		return NetworkResponse.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_IMG_CODE;
	}

}
