/*
 * Builds the apartment-detail request used when binding. Callers set optional community, address,
 * city, house id and device code strings, plus a device-info flag, and each becomes a request
 * parameter. doRequest then attaches a listener and hands off to the base class. That base class
 * takes the endpoint from getApiUrl and the type to parse the reply into from getRespClass.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.ApartmentDetialResp;

public class XZJBindApartmentRequest extends XZJEvApiBaseRequest<ApartmentDetialResp> {
	private static final String TAG = XZJBindApartmentRequest.class.getName();

	@Override
	protected Class<ApartmentDetialResp> getRespClass() {
		return ApartmentDetialResp.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_BIND_APARTMENT_DETAIL;
	}

	/**
	 * A null argument adds nothing, so the key is left out of the request instead of being sent
	 * empty; the other string setters follow the same rule.
	 */
	public void setCommunity(String dataStr) {
		if (dataStr != null) {
			addParam(EvApiRequestKey.XZJ_BIND_COMMUNITY_NAME, dataStr);
		}
	}

	public void setAddress(String dataStr) {
		if (dataStr != null) {
			addParam(EvApiRequestKey.XZJ_BIND_ADDRESS, dataStr);
		}
	}

	public void setCity(String dataStr) {
		if (dataStr != null) {
			addParam(EvApiRequestKey.XZJ_BIND_CITY_NAME, dataStr);
		}
	}

	public void setHouseId(String dataStr) {
		if (dataStr != null) {
			addParam(EvApiRequestKey.XZJ_HOUSE_ID, dataStr);
		}
	}

	public void setDeviceCode(String dataStr) {
		if (dataStr != null) {
			addParam(EvApiRequestKey.XZJ_APARTMENT_DEVICE_CODE, dataStr);
		}
	}

	/**
	 * Unlike the string setters, this always adds its parameter, whether true or false.
	 */
	public void isNeedDeviceInfo(boolean isNeed){
		addParam(EvApiRequestKey.XZJ_APARTMENT_DETAIL_NEED_DEVICE_INFO,isNeed);
	}
	
	/**
	 * Registers a listener whose success callback does nothing, then starts the request through
	 * the base class.
	 */
	public void doRequest(){
		addRequestListener(new RequestListener() {
			@Override
			public void onResponseSuccess(ApartmentDetialResp result) {
			}
		});
		super.doRequest();
	}
}
