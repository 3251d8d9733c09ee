/*
 * Maps numeric sensor type IDs from alarm data to a display name, a short name and an icon by
 * scanning the types array of SensorTypeEnum constants. Strings are resolved on each call through
 * getString, which prefers the resources of the topmost activity and falls back to the application
 * context. IDs not found in types get the generic unknown strings or the unknown-mode icon.
 */
package com.calterio.weiju.ui.security.alarm;

import android.app.Activity;
import android.content.res.Resources;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.ui.activity.ActivityManager;

public class AlarmSensorType {
    /**
     * Lookup table for the converters. NONE is left out, so ID 0 resolves as unknown and its zero
     * resource IDs are never read through these methods.
     */
    private static SensorTypeEnum[] types = {
        SensorTypeEnum.INFRARED,
        SensorTypeEnum.MAGNETIC,
        SensorTypeEnum.SMOKE,
        SensorTypeEnum.GAS,
        SensorTypeEnum.EMERGENCY,
        SensorTypeEnum.EMERGENCY_ALARM
    };

    public static String convertIDToName(int SensorTypeID) {
        // This default holds unless an entry matches; e.g. ID 3 yields the SMOKE name and ID 7
        // yields the unknown_alarm string.
        String SensorTypeName = getString(R.string.unknown_alarm);
        for (SensorTypeEnum type : types) {
            if (type.getSensorTypeID() == SensorTypeID) {
                SensorTypeName = type.getSensorTypeName();
                break;
            }
        }

        return SensorTypeName;
    }

    public static int getDrawableRes(int SensorTypeID) {
        for (SensorTypeEnum type : types) {
            if (type.getSensorTypeID() == SensorTypeID) {
                return type.getSensorDrawableRes();
            }
        }

        // Unmatched IDs, including 0, get this icon.
        return R.drawable.ic_alarm_mode_unknown;
    }

    public static String convertIDToShortName(int SensorTypeID) {
    	// The short form falls back to the plain unknown string, not unknown_alarm.
    	String SensorTypeName = getString(R.string.unknown);
        for (SensorTypeEnum type : types) {
            if (type.getSensorTypeID() == SensorTypeID) {
                SensorTypeName = type.getSensorShortTypeName();
                break;
            }
        }

        return SensorTypeName;
    }
    
    public static String getString(int resID) {
    	Activity activity = ActivityManager.instance().getTopActivity();
    	String name;
    	// Application resources are fetched first and replaced when a top activity exists, so the
    	// activity's configuration decides the text.
    	Resources resources = WeijuApplication.getInstance().getApplicationContext().getResources();
    	if (activity != null) {
    		resources = activity.getResources();
    	}
		name = resources.getString(resID);
		
		return name;
    }

    private static enum SensorTypeEnum {
        /**
         * Declaration order differs from types, and only the order in types affects lookups.
         * EMERGENCY_ALARM (99) and EMERGENCY (5) share one icon but have separate strings.
         */
        EMERGENCY_ALARM(99, R.string.security_alarm_sensor_type_emergency_alarm, R.string.security_alarm_sensor_type_emergency_alarm_short, R.drawable.ic_alarm_emergency),    	
        INFRARED(1, R.string.security_alarm_sensor_type_infrared, R.string.security_alarm_sensor_type_infrared_short, R.drawable.ic_alarm_infrared),    	
        MAGNETIC(2, R.string.security_alarm_sensor_type_magnetic, R.string.security_alarm_sensor_type_magnetic_short, R.drawable.ic_alarm_magnetic),
        SMOKE(3, R.string.security_alarm_sensor_type_smoke, R.string.security_alarm_sensor_type_smoke_short, R.drawable.ic_alarm_smoke),
        GAS(4, R.string.security_alarm_sensor_type_gas, R.string.security_alarm_sensor_type_gas_short, R.drawable.ic_alarm_gas),
        EMERGENCY(5, R.string.security_alarm_sensor_type_emergency, R.string.security_alarm_sensor_type_emergency_short, R.drawable.ic_alarm_emergency),
        NONE(0, 0, 0, 0);
        
        private int mSensorTypeID;
        
        private int mSensorTypeNameID;

        private int mSensorTypeShortNameID;
        
        private int mSensorTypeDrawableID;

        private SensorTypeEnum(int id, int nameID, int ShortNameID, int drawableID) {
            mSensorTypeID = id;
            mSensorTypeNameID = nameID;
            mSensorTypeShortNameID = ShortNameID;
            mSensorTypeDrawableID = drawableID;
        }

        public int getSensorDrawableRes() {
            return mSensorTypeDrawableID;
        }
        
        public String getSensorShortTypeName() {
        	// Resolved on every call, not cached, so the text follows the resources of whichever
        	// activity is currently on top.
        	return getString(mSensorTypeShortNameID);
        }
        
        public int getSensorTypeID() {
            return mSensorTypeID;
        }

        public String getSensorTypeName() {
            return getString(mSensorTypeNameID);
        }

        @Override
        public String toString() {
            return "AlarmSensorType id = " + mSensorTypeID + ", name = " + getString(mSensorTypeNameID);
        }
    }
}
