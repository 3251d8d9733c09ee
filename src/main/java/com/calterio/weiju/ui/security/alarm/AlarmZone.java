/*
 * Turns a numeric alarm zone ID into its localized zone name by scanning the zones array of
 * ZoneEnum constants. Names come from application-context resources captured by each constant. An
 * ID that matches no zone yields null.
 */
package com.calterio.weiju.ui.security.alarm;

import android.content.Context;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;

public class AlarmZone {
    /**
     * NONE is not listed, so ID 0 also yields null.
     */
    private static ZoneEnum[] zones = {
    	ZoneEnum.MAINDOOR, ZoneEnum.ROOMDOOR, ZoneEnum.BEDROOM,
    	ZoneEnum.SUBROOM, ZoneEnum.HALL, ZoneEnum.WINDOW,
    	ZoneEnum.BALCONY, ZoneEnum.KITCHEN, ZoneEnum.STUDYROOM,
    	ZoneEnum.BATHROOM,
    };
    
    public static String convertIDToName(int zoneID) {
    	// Stays null when no zone matches; e.g. 5 gives the hall name but 11 gives null, so
    	// callers must handle null.
    	String result = null;

    	for (int i = 0; i < zones.length; i++) {
    		if (zones[i].getAlarmZoneID() == zoneID) {
    			result = zones[i].getAlarmZoneName();
    			break;
    		}
    	}

    	return result;
    }
    
    private static enum ZoneEnum {
    	MAINDOOR(1, R.string.security_alarm_zone_maindoor),
    	ROOMDOOR(2, R.string.security_alarm_zone_roomdoor),
    	BEDROOM(3, R.string.security_alarm_zone_bedroom),
    	SUBROOM(4, R.string.security_alarm_zone_subroom),
    	HALL(5, R.string.security_alarm_zone_hall),
    	WINDOW(6, R.string.security_alarm_zone_window),
    	BALCONY(7, R.string.security_alarm_zone_balcony),
    	KITCHEN(8, R.string.security_alarm_zone_kitchen),
    	STUDYROOM(9, R.string.security_alarm_zone_study),
    	BATHROOM(10, R.string.security_alarm_zone_bathroom),
    	NONE(0, 0);

    	private int mAlarmZoneID;
    	
    	private int mAlarmZoneNameID;

        /**
         * Captured when ZoneEnum is initialized, so WeijuApplication.getInstance() must already
         * return the application by the first zone lookup.
         */
        private Context mContext = WeijuApplication.getInstance().getApplicationContext();
        
    	private ZoneEnum(int id, int nameID) {
    		mAlarmZoneID = id;
    		mAlarmZoneNameID = nameID;
    	}
    	
    	public int getAlarmZoneID() {
    	    return mAlarmZoneID;
    	}
    	
    	public String getAlarmZoneName() {
    	    return mContext.getResources().getString(mAlarmZoneNameID);
    	}

    	@Override
    	public String toString() {
    	    return "AlarmZone id = " + mAlarmZoneID + ", name = " + mContext.getResources().getString(mAlarmZoneNameID);
    	}
    }
}
