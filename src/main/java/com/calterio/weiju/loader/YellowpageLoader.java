/*
 * Keeps a yellowpage list from either the local database (loader id 3) or the remote service (id
 * 1), exposing it in yellowpages. A remote response arrives through YellowpageListener into
 * yellowpageResp. saveList then calls deleteAll and saveAll with the new list and reloads it from
 * the database.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.yellowpage.YellowpageRequest;
import com.cynonex.weiju.evapi.resp.yellowpage.YellowpageItemResp;
import com.cynonex.weiju.evapi.resp.yellowpage.YellowpageListResp;
import com.calterio.weiju.db.base.Yellowpage;
import com.calterio.weiju.db.data.YellowpageHelper;
import com.calterio.weiju.error.WeijuResult;

import java.util.ArrayList;
import java.util.List;

public class YellowpageLoader extends WeijuLoader
{

	YellowpageListResp			yellowpageResp;
	public List<Yellowpage>		yellowpages;

	public YellowpageLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	private void loadFromDb()
	{
		YellowpageHelper helper = YellowpageHelper.getInstance(context);
		List<Yellowpage> results = helper.listAll();

		// A null from listAll reports 517, while an empty list still counts as success with code
		// 1.
		if (results == null)
		{
			result = new WeijuResult(517);

			return;
		}
		else
		{
			yellowpages = new ArrayList<Yellowpage>();
			yellowpages.addAll(results);

			result = new WeijuResult(1);
		}

	}

	private void requestRemote()
	{
		YellowpageRequest ypReq = new YellowpageRequest();
		YellowpageListener l = new YellowpageListener(this, ypReq);

		ypReq.addRequestListener(l);
		startRequest(ypReq);

		if (!result.isLocalCode())
		{
			return;
		}
		else
		{
			saveList(yellowpageResp.getDataList());
		}
	}

	@Override
	public void dispatch(int loaderId)
	{
		// Switches on getId(), which is the same value loadInBackground passes in as loaderId.
		switch (getId())
		{
			case 1:
			{
				requestRemote();
				break;
			}

			case 3:
			{
				loadFromDb();
				break;
			}
			default:
		}
	}

	private void saveList(List<YellowpageItemResp> dataList)
	{
		yellowpages = new ArrayList<Yellowpage>();
		// A null dataList throws NullPointerException here, before any stored entries are deleted.
		for (YellowpageItemResp yellowpageItemResp : dataList)
		{
			Yellowpage yellowpage = new Yellowpage();
			yellowpage.setYpId(yellowpageItemResp.getYpID());
			yellowpage.setYpName(yellowpageItemResp.getYpName());
			yellowpage.setYpAddr(yellowpageItemResp.getYpAddr());
			yellowpage.setYpPhone(yellowpageItemResp.getYpPhone());
			yellowpage.setYpHomepage(yellowpageItemResp.getYpHomepage());
			yellowpage.setYpNote(yellowpageItemResp.getYpNote());
			yellowpage.setYpLogo(yellowpageItemResp.getYpLogo());
			yellowpage.setYpType(yellowpageItemResp.getYpType());
			yellowpage.setStatus(1);

			yellowpages.add(yellowpage);
		}

		YellowpageHelper helper = YellowpageHelper.getInstance(context);
		helper.deleteAll();
		helper.saveAll(yellowpages);

		// The field ends up holding what listAll returns after saving, not the objects built
		// above.
		yellowpages = helper.listAll();

	}
}
