/*
 * Fetches the published version list from the update server and picks out the entry whose id
 * matches the list's latest id. The request listener stores the response and sets a success
 * result. checkForUpdate then copies that entry's fields into latestVersion. It sets result 770
 * when no entry matches, and 771 when the matching entry has an empty URL.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.version.VersionsRequest;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.cynonex.weiju.evapi.resp.version.VersionListResp;
import com.calterio.weiju.error.WeijuResult;

public class ApplicationUpdateLoader extends BaseLoader {

    /**
     * Holds the latest id plus the fields copied from the matching list item; it stays null when
     * the request step does not pass.
     */
    public VersionListItem latestVersion;

    VersionListResp versionListResp;

    public ApplicationUpdateLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        switch (taskId) {
            case 369:
                checkForUpdate();
                break;

            default:
                break;
        }
    }

    private void checkForUpdate() {
        VersionsRequest request = new VersionsRequest(
                "https://update-server.example:8804/APP_RELEASE/android/version.txt");
        // On success the callback records the response and clears isLoading; errors reach
        // BaseLoader.onResponseError, which startRequest registers.
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(VersionListResp response) {
                handleVersionResp((VersionListResp) response);
            }

            public void handleVersionResp(VersionListResp response) {
                versionListResp = response;
                result = new WeijuResult(1);
                isLoading = false;
            }
        });

        startRequest(request);

        // Continues only when isLocalCode holds for the result set by the request callbacks;
        // otherwise latestVersion stays null.
        if (!result.isLocalCode()) {
            return;
        }

        latestVersion = new VersionListItem();
        latestVersion.setVersionID(versionListResp.getLatestID());

        // Preset so that 770 remains the result if the loop finds no item with the latest id.
        result = new WeijuResult(
                770);

        for (VersionListItem item : versionListResp.getVersions()) {
            if (item.getVersionID() != latestVersion.getVersionID()) {
                continue;
            }

            latestVersion.setVersion(item.getVersion());
            latestVersion.setVersionName(item.getVersionName());
            latestVersion.setUrl(item.getUrl());
            latestVersion.setReleasenotes(item.getReleasenotes());
            latestVersion.setForceupdate(item.isForceupdate());

            // A match overwrites the 770 preset with success and ends the search at the first
            // matching item.
            result = new WeijuResult(1);

            break;
        }

        if (!result.isLocalCode()) {
            return;
        }

        // A matched entry with an empty URL is reported as 771, even though its other fields were
        // already copied.
        if (TextUtils.isEmpty(latestVersion.getUrl())) {
            result = new WeijuResult(
                    771);
            return;
        }
    }

}
