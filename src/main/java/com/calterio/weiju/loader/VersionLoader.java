/*
 * Fetches the release version list for loader id 369 and picks out the entry whose id equals the
 * list's latest id. The response arrives through VersionListener into versionList, and the
 * matching entry's fields are copied into versionItem.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.version.VersionsRequest;
import com.cynonex.weiju.evapi.resp.version.VersionListItem;
import com.cynonex.weiju.evapi.resp.version.VersionListResp;
import com.calterio.weiju.error.WeijuResult;

public class VersionLoader extends WeijuLoader
{
	public VersionLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	VersionListResp		versionList;

	public VersionListItem	versionItem;

	private void requestVersion()
	{
		VersionsRequest versionRequest = new VersionsRequest("https://release.example:8804/APP_RELEASE/android/version.txt");
		VersionListener l = new VersionListener(this, versionRequest);

		versionRequest.addRequestListener(l);

		startRequest(versionRequest);

		// Processing continues only when isLocalCode is true; otherwise the error result from the
		// request stands.
		if (!result.isLocalCode())
		{
			return;
		}

		// Result starts at 770, which stays only if no listed version has the latest id; a match
		// copies its fields and sets 1.
		versionItem = new VersionListItem();
		versionItem.setVersionID(versionList.getLatestID());
		result = new WeijuResult(770);

		for (VersionListItem item : versionList.getVersions())
		{
			if (item.getVersionID() != versionItem.getVersionID())
			{
				continue;
			}
			
			versionItem.setVersion(item.getVersion());
			versionItem.setVersionName(item.getVersionName());
			versionItem.setUrl(item.getUrl());
			versionItem.setReleasenotes(item.getReleasenotes());
			versionItem.setForceupdate(item.isForceupdate());

			result = new WeijuResult(1);
			break;
		}

		if (!result.isLocalCode())
		{
			return;
		}
		
		// A matched entry with a null or empty URL is reported as 771 instead of success.
		if (TextUtils.isEmpty(versionItem.getUrl()))
		{
			result = new WeijuResult(771);
		}
	}

	@Override
	public void dispatch(int loaderId)
	{
		switch (loaderId)
		{
			case 369:
			{
				requestVersion();

				break;
			}
			default:
		}
	}

}
