/*
 * Defines the integer push event codes that PushProcessService switches on, the broadcast action
 * strings it sends for each updated record type, and short intent extra keys.
 */
package com.calterio.weiju.push;

public interface PushConstants {

	/**
	 * Each event code arrives as the start intent's event type and later travels as Message.what
	 * in the service's handler.
	 */
	public static final int EVENT_TYPE_BULLETIN = 501;

	public static final int EVENT_TYPE_ALARM = 601;

	public static final int EVENT_TYPE_CALL = 602;

	public static final int EVENT_TYPE_ARRIVED = 603;

	public static final int EVENT_TYPE_DEPLOY = 604;

	/**
	 * Actions are set on intents exactly as written, leading dot included.
	 */
	public static final String ACTION_UPDATE_BULLETIN = ".PUSH.ACTION_UPDATE_BULLETIN";

	public static final String ACTION_UPDATE_ARRIVED = ".PUSH.ACTION_UPDATE_ARRIVED";

	public static final String ACTION_UPDATE_ALARM = ".PUSH.ACTION_UPDATE_ALARM";

	public static final String ACTION_UPDATE_CALL = ".PUSH.ACTION_UPDATE_CALL";

	public static final String ACTION_UPDATE_CALL_URL = ".PUSH.ACTION_UPDATE_CALL_URL";

	public static final String ACTION_UPDATE_MESSAGE = ".PUSH.ACTION_UPDATE_MESSAGE";

	public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_ACCESS_KEY = "ak";

	public static final String EXTRA_EVENT_TYPE = "evtt";

	public static final String EXTRA_EVENT_ID = "eid";

	public static final String EXTRA_URL = "url";

	public static final String EXTRA_TYPE = "t";

}
