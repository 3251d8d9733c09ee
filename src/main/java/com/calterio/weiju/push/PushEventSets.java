/*
 * Shared constants for the push layer: numeric event codes, intent action suffixes and the JSON
 * keys read from push payloads. The interface holds only static final fields and no state.
 * DdpushReceiver reads KEY_TITLE from here to pull the title out of a message header.
 */
package com.calterio.weiju.push;

public interface PushEventSets {
    public static final int CODE_PUSH_RECEIVED = 501;
    public static final int CODE_ARRIVED_601 = 601;
    public static final int CODE_ARRIVED_602 = 602;
    public static final int CODE_ARRIVED_603 = 603;
    public static final int CODE_ARRIVED_604 = 604;

    public static final String ACTION_BULLETIN_UPDATE = ".PUSH.ACTION_UPDATE_BULLETIN";
    public static final String ACTION_ARRIVED_UPDATE = ".PUSH.ACTION_UPDATE_ARRIVED";
    public static final String ACTION_ALARM_UPDATE = ".PUSH.ACTION_UPDATE_ALARM";
    public static final String ACTION_CALL_UPDATE = ".PUSH.ACTION_UPDATE_CALL";
    public static final String ACTION_CALL_URL_UPDATE = ".PUSH.ACTION_UPDATE_CALL_URL";
    public static final String ACTION_MESSAGE_UPDATE = ".PUSH.ACTION_UPDATE_MESSAGE";

    /**
     * The keys are the short names as they appear in payload JSON; for example, the title is read
     * with getString("title").
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_AK = "ak";
    public static final String KEY_EVENT_TYPE = "evtt";
    public static final String KEY_EVENT_ID = "eid";
    public static final String KEY_URL = "url";
    public static final String KEY_TYPE = "t";
}
