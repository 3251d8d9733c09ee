/*
 * Asks the server for the app version record that matches the installed version code when the
 * loader runs task 369, and turns a successful reply into a VersionListItem that callers read from
 * the public fields. The request listener stores the reply, sets result and clears isLoading. The
 * code after startRequest then reads the result and versionResponse that the listener set, builds
 * the item, and sets the final result code.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.xzj.XZJVersionsRequest;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppVersionResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.VersionBean;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.DeviceUtility;

public class XZJApplicationUpdateLoader extends BaseLoader {

    public AppVersionResp versionResponse;
    public VersionListItem versionItem;

    public XZJApplicationUpdateLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        switch (taskId) {
            case 369:
                requestAppVersion();
                break;
            default:
                break;
        }
    }

    private void requestAppVersion() {
        XZJVersionsRequest request = new XZJVersionsRequest(DeviceUtility.getVersionCode(context));
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(AppVersionResp response) {
                handleResponse(response);
            }

            public void handleResponse(AppVersionResp response) {

                if (response != null) {

                    if (response.isSuccess()) {
                        versionResponse = response;
                    }
                }

                // result is built from the response whether it is null, failed or successful; only
                // a successful response is kept in versionResponse.
                result = new WeijuResult(response);
                isLoading = false;
            }

        });
        startRequest(request);

        if (result.isSuccess()) {

            // versionResponse stays null when the reply was null or failed, so the method returns
            // and result keeps the value built from that response.
            if (versionResponse == null) {
                return;
            }

            if (versionResponse.isSuccess()) {
                if (versionResponse.getResult() != null) {
                    VersionBean versionBean = versionResponse.getResult();
                    versionItem = new VersionListItem();
                    versionItem.setVersionID(versionBean.getVersionCode());
                    // The version string is the numeric code as text, so a version code of 42
                    // gives "42".
                    versionItem.setVersion(""+versionBean.getVersionCode());
                    versionItem.setVersionName(versionBean.getVersionName());
                    versionItem.setUrl(versionBean.getUrl());
                    versionItem.setReleasenotes(versionBean.getNotes());
                    versionItem.setForceupdate(versionBean.isForceUpdate());
                    // result becomes code 1 once the item is built, then code 771 if the item's
                    // url is null or empty.
                    result = new WeijuResult(1);
                    if (TextUtils.isEmpty(versionItem.getUrl())) {
                        result = new WeijuResult(771);
                    }
                }
            }
        }
    }
}
