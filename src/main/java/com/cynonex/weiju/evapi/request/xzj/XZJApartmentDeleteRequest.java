/*
 * Deletes one house at XZJ_APARTMENT_DELETE, identified by its id, and expects a BaseResult.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

/**
 * <h1>房产删除</h1>
 *
 */
public class XZJApartmentDeleteRequest extends XZJEvApiBaseRequest<BaseResult> {

	/**
	 * The house id, added under XZJ_HOUSE_ID, is the only parameter.
	 */
	public XZJApartmentDeleteRequest(String houseId) {
		super();
		addParam(EvApiRequestKey.XZJ_HOUSE_ID, houseId);
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_APARTMENT_DELETE;
	}

	@Override
	protected Class<BaseResult> getRespClass() {
		return BaseResult.class;
	}

}
