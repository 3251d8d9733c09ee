/*
 * Builds the discovery menu: dispatch code 513 requests the function list for the active user, and
 * code 514 resets to the default list. After the request, the body that DiscoveryListListener
 * cached under key.discovery.list is parsed into MenuItem entries, and only known function serial
 * numbers are kept. When nothing usable is found, DiscoveryListAdapter.initList fills the list
 * instead. Callers read the outcome from the public menuItems field and the inherited result.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.request.DiscoveryListRequest;
import com.cynonex.weiju.evapi.resp.FunctionListResp;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.adapter.MenuItem;
import com.calterio.weiju.ui.homepage.discovery.DiscoveryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryLoader extends WeijuLoader {

	/**
	 * TAG comes from WeijuLoader's name, not this class, and DiscoveryListListener also uses it
	 * for logging.
	 */
	static final String TAG = WeijuLoader.class.getCanonicalName();
	public List<MenuItem> menuItems;

	public DiscoveryLoader(Context context, Bundle args) {
		super(context, args);

	}

	@Override
	public void dispatch(int operation) {
		switch (operation) {
		case 513:
			loadDiscoveryList();
			break;
		// Case 514 has no break and falls into default, which only breaks.
		case 514:
			resetDiscoveryList();
		default:
			break;
		}

	}

	private void loadDiscoveryList() {
		// result is set to code 1 before anything else, so it already holds that value if no user
		// is active and the method returns early with menuItems unchanged.
		result = new WeijuResult(1);
		User user = SettingsUtility.getActiveUser(context);

		if (user == null) {
			return;
		}

		DiscoveryListRequest req = new DiscoveryListRequest(user.getUserPhone(), user.getUserType(),
				user.getUserRemark());
		req.addRequestListener(new DiscoveryListListener(this, req));
		startRequest(req);
		// The cache is read after startRequest, so it picks up whatever body the listener has
		// stored by then.
		menuItems = new ArrayList<MenuItem>();

		if (result.isLocalCode()) {
			String strList = (String) SettingsUtility.getMainSetting(context, "key.discovery.list");
			if (!TextUtils.isEmpty(strList)) {
				parseMenuItems(strList, menuItems);
			}
		}

		// Falls back to initList when the cache was absent, empty or unparseable, or held no known
		// serial numbers.
		if (menuItems.isEmpty()) {
			DiscoveryListAdapter.initList(menuItems);
		}

	}

	private void resetDiscoveryList() {
		// The new list is always empty, so initList always fills it.
		menuItems = new ArrayList<MenuItem>();
		if (menuItems.isEmpty()) {
			DiscoveryListAdapter.initList(menuItems);
		}
		result = new WeijuResult(1);
	}

	/**
	 * Adds one MenuItem for each known serial number. A null response or an empty result list adds
	 * nothing. Each item is appended first and removed again in default, so sn values 5001, 5004
	 * and 5009 leave two items, 5001 and 5009.
	 */
	private void parseMenuItems(String strList, List<MenuItem> menuItems) {
		FunctionListResp resp = FunctionListResp.create(strList);

		if (resp == null) {
			return;
		}

		if (resp.getResult() == null || resp.getResult().isEmpty()) {
			return;
		}

		for (FunctionListResp.function item : resp.getResult()) {
			MenuItem menuItem = new MenuItem();
			menuItems.add(menuItem);
			switch (item.getSn()) {
			case 5001:
				menuItem.setID(5001);
				menuItem.setTipID(R.string.discovery_item_invitation_tip);
				menuItem.setIconID(R.drawable.ic_discovery_invitation);
				menuItem.setTextID(R.string.discovery_item_invitation);
				break;
			case 5002:
				menuItem.setID(5002);
				menuItem.setTipID(R.string.discovery_item_face_tip);
				menuItem.setIconID(R.drawable.ic_discovery_face);
				menuItem.setTextID(R.string.discovery_item_face);
				break;
			case 5003:
				menuItem.setID(5003);
				menuItem.setTipID(R.string.discovery_item_elevator_tip);
				menuItem.setIconID(R.drawable.ic_discovery_elevator);
				menuItem.setTextID(R.string.discovery_item_elevator);
				break;
			case 5005:
				menuItem.setID(5005);
				menuItem.setTipID(R.string.discovery_item_control_tip);
				menuItem.setIconID(R.drawable.ic_discovery_air_condition_withbg);
				menuItem.setTextID(R.string.discovery_item_control);
				break;
			case 5007:
				menuItem.setID(5007);
				menuItem.setTipID(R.string.discovery_item_password_tip);
				menuItem.setIconID(R.drawable.ic_discovery_password);
				menuItem.setTextID(R.string.discovery_item_password);
				break;
			case 5009:
				menuItem.setID(5009);
				menuItem.setTipID(R.string.discovery_item_ble_tip);
				menuItem.setIconID(R.drawable.ic_discovery_ble);
				menuItem.setTextID(R.string.discovery_item_ble);
				break;
			case 5019:
				menuItem.setID(5019);
				menuItem.setTipID(R.string.discovery_item_qrcode_tip);
				menuItem.setIconID(R.drawable.ic_discovery_qrcode);
				menuItem.setTextID(R.string.discovery_item_qrcode);
				break;
			case 5020:
				menuItem.setID(5020);
				menuItem.setTipID(R.string.discovery_tmall_elf_tip);
				menuItem.setIconID(R.drawable.ic_discovery_tmall);
				menuItem.setTextID(R.string.discovery_tmall_elf_bind_title);
				break;
			default:
				menuItems.remove(menuItem);
				break;
			}
		}
	}
}
