/*
 * Receives a successful bulletin detail response and, when it carries a nonzero bulletin ID, hands
 * it to a save thread on the owning PushProcessService.
 */
package com.calterio.weiju.push;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.bulletin.BulletinDetailRequest;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinDetailResp;

class BulletinDetailListener extends XZJEvApiBaseRequest<BulletinDetailResp>.RequestListener {
    final PushProcessService service;

    BulletinDetailListener(PushProcessService service, BulletinDetailRequest request) {
	// RequestListener is an inner class of the request type, so the request is passed as its
	// enclosing instance.
	request.super();
	this.service = service;
    }

    @Override
    public void onResponseSuccess(BulletinDetailResp response) {
	if (response.getBulletinID() == 0) {
	    return;
	}
	this.service.new RecordSaveThread<BulletinDetailResp>(response).start();
    }
}
