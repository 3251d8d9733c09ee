/*
 * Maps call-type strings such as "Missed" to localized labels through CallTypeEnum, where each
 * constant pairs a type string with a string resource. The constants read the application context
 * when the enum is first initialized, so WeijuApplication.getInstance() must be available before
 * any of them is used.
 */
package com.calterio.weiju.ui.security.call;

import android.content.Context;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;

public class CallTypes {
	public static String TYPE_STR_RECEIVED = "Received";
	public static String TYPE_STR_MISSED = "Missed";
	public static String TYPE_STR_DIALED = "Dialed";
	public static String TYPE_STR_UNKNOWN = "Unknown";

	/**
	 * Lookup array built on first use by convertIDToName.
	 */
	private static volatile CallTypeEnum[] callTypes;

	public static enum CallTypeEnum {
		RECEIVED(TYPE_STR_RECEIVED,
				R.string.security_call_record_status_received), MISSED(
				TYPE_STR_MISSED, R.string.security_call_record_status_missed), DIALED(
				TYPE_STR_DIALED, R.string.security_call_record_status_dialed), NONE(
				TYPE_STR_UNKNOWN, R.string.security_call_record_status_unknown);

		private Context mContext;
		private String mCallTypeString;
		private int mCallTypeName;

		private CallTypeEnum(String string, int callTypeName) {
			// 获取应用程序的上下文
			mContext = WeijuApplication.getInstance().getApplicationContext();
			mCallTypeString = string;
			mCallTypeName = callTypeName;
		}

		public String getCallTypeName() {
			// The label is read from the resources on each call.
			return mContext.getResources().getString(mCallTypeName);
		}

		public String getCallTypeString() {
			return mCallTypeString;
		}

		@Override
		public String toString() {
			return "CallTypeString = " + mCallTypeString + ", CallTypeName = "
					+ mContext.getResources().getString(mCallTypeName);
		}
	}

	public static String convertIDToName(String id) {
		CallTypeEnum[] types = callTypes;
		// The first call builds the array from all four constants in declaration order.
		if (types == null) {
			types = new CallTypeEnum[] { CallTypeEnum.RECEIVED,
					CallTypeEnum.MISSED, CallTypeEnum.DIALED, CallTypeEnum.NONE };
			callTypes = types;
		}
		for (int index = 0; index < types.length; index++) {
			// Exact, case-sensitive match, e.g. "Missed" returns the missed label, while "missed"
			// or null returns null.
			if (types[index].getCallTypeString().equals(id)) {
				return types[index].getCallTypeName();
			}
		}
		return null;
	}
}
