/*
 * Runs elevator requests by operation code: 289 and 291 fetch the elevator list, 290 and 292 call
 * an elevator, and 293 fetches a password. Each request gets a listener that writes into this
 * loader's public fields. When the list arrives, broadcastElevatorTip checks the
 * key.elevator.called setting and, if it is true, broadcasts the closest elevator with
 * updateAction.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.elevator.ElevatorCallRequest;
import com.cynonex.weiju.evapi.request.elevator.ElevatorListRequest;
import com.cynonex.weiju.evapi.request.elevator.ElevatorPasswordRequest;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorListItem;
import com.cynonex.weiju.evapi.resp.elevator.ElevatorListResp;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.settings.SettingsUtility;

import java.util.List;

public class ElevatorLoader extends WeijuLoader {

	private static final String TAG = ElevatorLoader.class.getCanonicalName();
	/**
	 * Both action strings start with the application's package name and are built once, when the
	 * class is loaded.
	 */
	public static String updateAction = WeijuApplication.getInstance().getPackageName() + ".UPDATE.ACTION_TIP_ELEVATOR";
	public static String stopAction = WeijuApplication.getInstance().getPackageName() + ".STOP.ACTION_TIP_ELEVATOR";
	public ElevatorListResp elevatorListResp;
	public String elevatorPassword;

	public ElevatorLoader(Context context, Bundle args) {
		super(context, args);

	}

	@Override
	public void dispatch(int operation) {
		switch (operation) {
		case 289:
		case 291:
			requestElevatorList();
			break;
		case 290:
		case 292:
			callElevator(2);
			break;
		case 293:
			requestElevatorPassword();
			break;
		default:
			break;
		}
	}

	public void requestElevatorList() {
		ElevatorListRequest req = new ElevatorListRequest();
		req.addRequestListener(new ElevatorListListener(this, req));
		startRequest(req);
	}

	public void requestElevatorPassword() {
		ElevatorPasswordRequest req = new ElevatorPasswordRequest();
		req.addRequestListener(new ElevatorPasswordListener(this, req));
		startRequest(req);
	}

	/**
	 * Parses the active user's nickname as the user's floor, so a non-numeric nickname throws
	 * NumberFormatException. An elevator with direction 0 already on that floor is returned at
	 * once. Otherwise the smallest floor gap wins, and a tie keeps the earlier item. Example: user
	 * on floor 5, elevators at floors 8, 3 and 6 give gaps 3, 2 and 1, so the third elevator is
	 * returned. A gap of 100 or more is never chosen, and an empty list returns null.
	 */
	public ElevatorListItem findNearestElevator(List<ElevatorListItem> itemList) {
		int myFloor = Integer.valueOf(SettingsUtility.getActiveUser(context).getUserNickname());
		int index = -1;
		int distance = 100;

		for (int i = 0; i < itemList.size(); i++) {
			int curFloor = Integer.valueOf(itemList.get(i).getCurrentFloor());

			if (curFloor == myFloor && itemList.get(i).getDirection() == 0) {
				index = i;
				break;
			}

			int t = myFloor - curFloor;

			// Equivalent to abs(t) < distance.
			if (Math.min(Math.abs(t), distance) < distance) {
				distance = Math.abs(t);
				index = i;
			}
		}

		if (index >= 0 && index < itemList.size()) {
			return itemList.get(index);
		}
		return null;
	}

	public void broadcastElevatorTip(List<ElevatorListItem> itemList) {
		Boolean called = (Boolean) SettingsUtility.getMainSetting(context, "key.elevator.called");
		
		if (called) {
			ElevatorListItem item = findNearestElevator(itemList);
			if (item == null) {
				return;
			}
			Intent broadIntent = new Intent(updateAction);
			broadIntent.putExtra("extra.elevator_item_name", item.getElevatorName());
			broadIntent.putExtra("extra.elevator_item_direction", item.getDirection());
			broadIntent.putExtra("extra.elevator_item_curfloor", item.getCurrentFloor());
			context.sendBroadcast(broadIntent);
		}
	}

	public void callElevator(int option) {
		ElevatorCallRequest req = new ElevatorCallRequest();
		req.addRequestListener(new ElevatorCallListener(this, req));
		startRequest(req);
	}
}
