/*
 * Runs one of three Tmall elf calls chosen by task id. Task 609 lists the elves for the session's
 * current device id, 610 deletes the device named by the "extra.device.id" argument, and 611
 * fetches a bind code for the active user. Each call builds a request, registers a listener that
 * casts the reply to its response type, and starts the request. On a successful reply the listener
 * sets result to code 1, clears isLoading and stores the payload in elves or bindCode. On a failed
 * reply only errorMsg is set, which all three calls share and none clears.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.xzj.XZJTmallElfBingCodeRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJTmallElfDeleteRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJTmallElfListRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfBindCodeResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfListResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.TmallElfBindCodeBean;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.settings.SettingsUtility;

import java.util.List;

/**
 * Tmall智能精灵相关接口
 */

public class XZJTmallLoader extends BaseLoader {

    /**
     * Filled only by a successful list or bind-code reply; null before that.
     */
    List<TmallElfBean> elves;
    TmallElfBindCodeBean bindCode;
    String errorMsg;
    public XZJTmallLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // Any other task id does nothing and leaves result untouched.
        switch (taskId) {
            case 609:
                requestElfList();
                break;
            case 610:
                requestDeleteElf();
                break;
            case 611:
                requestBindCode();
                break;
        }
    }

    private void requestBindCode(){
        User user = SettingsUtility.getActiveUser(context);
        // With no active user the method returns before any request is built, leaving result
        // unchanged.
        if (user==null) {
            return;
        }
        XZJTmallElfBingCodeRequest request = new XZJTmallElfBingCodeRequest(user.getUserId(),user.getToken());
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(Object obj) {
                // The cast assumes this request delivers a TmallElfBindCodeResp; any other object
                // would throw a ClassCastException here.
                TmallElfBindCodeResp response = (TmallElfBindCodeResp) obj;
                handleResponse(response);
            }

            public void handleResponse(TmallElfBindCodeResp response) {
                if (response.isSuccess()) {
                    result = new WeijuResult(1);
                    isLoading = false;
                    bindCode = response.getResult();
                } else {
                    // On failure result and isLoading are not changed here, and any earlier
                    // bindCode is kept.
                    errorMsg = response.getErrorMsg();
                }
            }

        });
        startRequest(request);
    }

    private void requestDeleteElf() {
        // A missing device id sets result to code 515 with a message and sends no request.
        if (!args.containsKey("extra.device.id")) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        String deviceId = args.getString("extra.device.id");
        XZJTmallElfDeleteRequest request = new XZJTmallElfDeleteRequest(deviceId);
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(Object obj) {
                BaseResult response = (BaseResult) obj;
                handleResponse(response);
            }

            public void handleResponse(BaseResult response) {
                if (response.isSuccess()) {
                    result = new WeijuResult(1);
                    isLoading = false;
                } else {
                    // errorMsg may still hold a message from an earlier task when this call later
                    // succeeds, because success never clears it.
                    errorMsg = response.getErrorMsg();
                }
            }

        });
        startRequest(request);
    }

    private void requestElfList() {
        //取当前设备的deviceId
        String deviceId = EvSession.getInstance().getDeviceId();

        XZJTmallElfListRequest request = new XZJTmallElfListRequest(deviceId);
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(Object obj) {
                TmallElfListResp response = (TmallElfListResp) obj;
                handleResponse(response);
            }

            public void handleResponse(TmallElfListResp response) {
                if (response.isSuccess()) {
                    result = new WeijuResult(1);
                    isLoading = false;
                    elves = response.getResult();
                } else {
                    errorMsg = response.getErrorMsg();
                }
            }

        });
        startRequest(request);
    }

    public List<TmallElfBean> getElves() {
        return elves;
    }

    /**
     * Returns the last failure message from any of the three calls, or null if none has failed.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public TmallElfBindCodeBean getBindCode() {
        return bindCode;
    }
}
