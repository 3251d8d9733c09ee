/*
 * Asks the server for app version information, using the installed version code, and turns a
 * successful reply into a VersionListItem. VersionRequestListener stores the reply in versionResp
 * and sets result. Once startRequest returns, requestVersion reads those fields and builds
 * versionItem from them.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJVersionsRequest;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppVersionResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.VersionBean;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.DeviceUtility;

public class VersionLoader extends WeijuLoader {

    /**
     * Stays null unless the reply was successful and carried a result bean.
     */
    public VersionListItem versionItem;
    public AppVersionResp versionResp;

    public VersionLoader(Context context,  Bundle args) {
        super(context, args);

    }

    @Override
    public void dispatch(int action) {
        switch (action) {
            case 369:
                requestVersion();
                break;

        }

    }

    private void requestVersion() {
        //version码
        String versionCode = DeviceUtility.getVersionCode(context);
        XZJVersionsRequest versionsRequest = new XZJVersionsRequest(versionCode);
        XZJEvApiBaseRequest<AppVersionResp>.RequestListener versionListener = new VersionRequestListener(this,versionsRequest);
        versionsRequest.addRequestListener(versionListener);
        startRequest(versionsRequest);
        // The item is built only when result is a local code and versionResp holds a successful
        // reply; otherwise result stays as the listener left it.
        if(result.isLocalCode() && versionResp != null && versionResp.isSuccess()) {
            if (versionResp.getResult() != null) {
                VersionBean versionBean  = versionResp.getResult();
                versionItem =new VersionListItem();
                versionItem.setVersionID(versionBean.getVersionCode());
                // version is the numeric code as text: versionCode 12 gives versionID 12 and
                // version "12".
                versionItem.setVersion(versionBean.getVersionCode() + "");
                versionItem.setVersionName(versionBean.getVersionName());
                versionItem.setUrl(versionBean.getUrl());
                versionItem.setReleasenotes(versionBean.getNotes());
                versionItem.setForceupdate(versionBean.isForceUpdate());
                result = new WeijuResult(1);

                // A reply with no download URL replaces the success result with 771.
                if(TextUtils.isEmpty(versionItem.getUrl())){
                    result = new WeijuResult(771);
                }
            }

        }
    }


}
