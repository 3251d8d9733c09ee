/*
 * Stores the apartment-list reply on the loader, sets result 1 and clears pending, leaving all
 * merging into the local database to AccountLoader.loadApartments.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountApartmentRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentListListener extends XZJEvApiBaseRequest<ApartmentListResp>.RequestListener {

	final AccountLoader accountLoader;

	ApartmentListListener(AccountLoader loader, AccountApartmentRequest origin) {
		origin.super();
		accountLoader = loader;
	}

	@Override
	public void onResponseSuccess(ApartmentListResp response) {
		accountLoader.apartmentList = response;
		accountLoader.result = new WeijuResult(1);
		accountLoader.pending = false;
	}

}
