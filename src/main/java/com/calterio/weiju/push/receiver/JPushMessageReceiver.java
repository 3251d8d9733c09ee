/*
 * Declares a class with no members, base type or behaviour.
 */
package com.calterio.weiju.push.receiver;

public class JPushMessageReceiver {}
