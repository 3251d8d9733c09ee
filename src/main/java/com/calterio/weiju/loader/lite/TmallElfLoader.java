/*
 * Lists, deletes or binds the active user's Tmall Elf devices, with the request chosen by the
 * numeric type passed to dispatch: 609 lists, 610 deletes and 611 asks for a bind code. Each
 * branch builds an evapi request, attaches a listener that is an inner class of this loader and
 * hands it to startRequest. On a successful response the listener sets result to code 1, clears
 * pending and stores any payload in a field the getters return. On an unsuccessful response it
 * only records errorMsg.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJTmallElfBindCodeRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJTmallElfDeleteRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJTmallElfListRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfBindCodeResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfListResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBindCodeBean;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.settings.SettingsUtility;

import java.util.List;

public class TmallElfLoader extends WeijuLoader {

    /**
     * Set by ListListener from a successful list response.
     */
    List<TmallElfBean> tmallElfList;
    /**
     * Holds the server message from the latest unsuccessful response of any of the three requests;
     * a later success does not clear it.
     */
    String errorMsg;
    TmallElfBindCodeBean bindCodeBean;

    public TmallElfLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * With no active user this returns without starting a request or touching result.
     */
    private void requestBindCode() {
        User user = SettingsUtility.getActiveUser(context);
        if (user == null)
            return;

        // The bind code request sends the user's avatar, name and phone in that order, the same
        // values the list request sends.
        XZJTmallElfBindCodeRequest bindCodeRequest = new XZJTmallElfBindCodeRequest(user.getUserAvatar(), user.getUserName(), user.getUserPhone());
        bindCodeRequest.addRequestListener(new BindCodeListener(bindCodeRequest));
        startRequest(bindCodeRequest);
    }

    private void requestDelete() {
        // The device id comes from the loader's Bundle under extra.device.id; without that key,
        // result becomes code 515 and no request is sent.
        if (!args.containsKey("extra.device.id")) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        String deviceId = args.getString("extra.device.id");
        XZJTmallElfDeleteRequest deleteRequest = new XZJTmallElfDeleteRequest(deviceId);
        deleteRequest.addRequestListener(new DeleteListener(deleteRequest));
        startRequest(deleteRequest);
    }

    private void requestList() {
        User user = SettingsUtility.getActiveUser(context);
        if (user == null)
            return;

        XZJTmallElfListRequest listRequest = new XZJTmallElfListRequest(user.getUserAvatar(), user.getUserName(), user.getUserPhone());
        listRequest.addRequestListener(new ListListener(listRequest));
        startRequest(listRequest);
    }

    public TmallElfBindCodeBean getBindCodeBean() {
        return bindCodeBean;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<TmallElfBean> getTmallElfList() {
        return tmallElfList;
    }

    @Override
    public void dispatch(int type) {
        // Unrecognised types fall through to default and do nothing.
        switch (type) {
            case 609:
                requestList();
                break;
            case 610:
                requestDelete();
                break;
            case 611:
                requestBindCode();
                break;
            default:
                break;
        }
    }

    /**
     * RequestListener is an inner class of the generic XZJEvApiBaseRequest, so each listener's
     * constructor must call super through the request instance to bind the listener to that
     * request.
     */
    class ListListener extends XZJEvApiBaseRequest<TmallElfListResp>.RequestListener {

        ListListener(XZJTmallElfListRequest request) {
            request.super();
        }

        @Override
        public void onResponseSuccess(TmallElfListResp response) {
            // A response can arrive here and still report failure through isSuccess; that case
            // stores the message and leaves result and pending unchanged.
            if (response.isSuccess()) {
                result = new WeijuResult(1);
                pending = false;
                tmallElfList = response.getResult();
            } else {
                errorMsg = response.getErrorMsg();
            }
        }
    }

    class DeleteListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener {

        DeleteListener(XZJTmallElfDeleteRequest deleteRequest) {
            deleteRequest.super();
        }

        @Override
        public void onResponseSuccess(BaseResult response) {
            // A successful delete carries no payload, so only result and pending change.
            if (response.isSuccess()) {
                result = new WeijuResult(1);
                pending = false;
            } else {
                errorMsg = response.getErrorMsg();
            }
        }
    }

    class BindCodeListener extends XZJEvApiBaseRequest<TmallElfBindCodeResp>.RequestListener {

        BindCodeListener(XZJTmallElfBindCodeRequest bindCodeRequest) {
            bindCodeRequest.super();
        }

        @Override
        public void onResponseSuccess(TmallElfBindCodeResp response) {
            // On success the returned bean replaces any earlier bind code.
            if (response.isSuccess()) {
                result = new WeijuResult(1);
                pending = false;
                bindCodeBean = response.getResult();
            } else {
                errorMsg = response.getErrorMsg();
            }
        }
    }
}
