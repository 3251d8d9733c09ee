/*
 * Stores the API client's account key, access token, cloud address and port, and signing type and
 * value in one private SharedPreferences file behind a lazily created shared instance.
 * init(context) must run before any read or write. Until then, each getter logs an error and
 * returns its default ("" or 0), and each setter logs and drops the value. The public accessors
 * add their own rules on top of the four private helpers: null strings are stored as "", and empty
 * addresses or non-positive ports are ignored.
 */
package com.cynonex.weiju.evapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class EvApiPrefrences {
	
	private static final String PREF_FILE_NAME = "weiju_api_pref";
	
	private static final String PREF_KEY_ACC_KEY = "weiju.pref.key.account.key";
	private static final String PREF_KEY_ACC_TOKEN = "weiju.pref.key.account.token";
	private static final String PREF_KEY_CLOUD_ADDRESS = "weiju.pref.key.cloud.address";
	private static final String PREF_KEY_CLOUD_PORT = "weiju.pref.key.cloud.port";	
	private static final String PREF_KEY_SIGN_TYPE = "weiju.pref.key.sign.type";
	private static final String PREF_KEY_SIGN_VALUE = "weiju.pref.key.sign.value";
	
	/**
	 * Created on the first instance() call; its preferences stay null until init is called on it.
	 */
	private static EvApiPrefrences mInstance = null;
	
	private SharedPreferences mSharedPreferences = null; 
	
	public static EvApiPrefrences instance() {
		if (mInstance == null) {
			mInstance = new EvApiPrefrences();
		}
		return mInstance;
	}
	
	/**
	 * Calling init again reopens the same file name, so stored values survive and only the Context
	 * used changes.
	 */
	public void init(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	private int getPrefInt(String key, int def) {
		if (mSharedPreferences == null) {
			EvApiLog.e("WeijuApi", "get prefrence error, please call 'EvApiSession.instance().init(context)', key:" + key);
			return def;
		}
		return mSharedPreferences.getInt(key, def);
	}
	
	private String getPrefString(String key, String def) {
		if (mSharedPreferences == null) {
			EvApiLog.e("WeijuApi", "get prefrence error, please call 'EvApiSession.instance().init(context)', key:" + key);
			return def;
		}
		return mSharedPreferences.getString(key, def);
	}
	
	/**
	 * commit() writes to disk synchronously before returning; its boolean result is not checked
	 * here.
	 */
	private void setPrefInt(String key, int value) {
		if (mSharedPreferences == null) {
			EvApiLog.e("WeijuApi", "set prefrence error, please call 'EvApiSession.instance().init(context)', key:" + key + " value:" + value);
			return;
		}
		SharedPreferences.Editor ed = mSharedPreferences.edit();
		ed.putInt(key, value);
		ed.commit();
	}
	
	private void setPrefString(String key, String value) {
		if (mSharedPreferences == null) {
			// the value may be a token or signature, so it is not logged
			EvApiLog.e("WeijuApi", "set prefrence error, please call 'EvApiSession.instance().init(context)', key:" + key);
			return;
		}
		SharedPreferences.Editor ed = mSharedPreferences.edit();
		ed.putString(key, value);
		ed.commit();
	}	
	
	public String getAccKey() {
		return getPrefString(PREF_KEY_ACC_KEY, "");
	}
	
	public String getAccToken() {
		return getPrefString(PREF_KEY_ACC_TOKEN, "");
	}
	
	public String getCloudAddress() {
		return getPrefString(PREF_KEY_CLOUD_ADDRESS, "");
	}
	
	public int getCloudPort() {
		return getPrefInt(PREF_KEY_CLOUD_PORT, 0);
	}
	
	/**
	 * Returns null unless both a non-NONE type and a non-empty value are stored, so before init or
	 * after clearAuthPref (value "") callers get null.
	 */
	public EvApiAuth getAuthInfo() {
		EvApiAuth authInfo = null;
		int type = getPrefInt(PREF_KEY_SIGN_TYPE, 0);
		String signToken = getPrefString(PREF_KEY_SIGN_VALUE, "");
		if (type == EvApiAuth.AUTH_TYPE_NONE || TextUtils.isEmpty(signToken)) {
			return authInfo;
		}
		authInfo = new EvApiAuth(type, signToken); 
		return authInfo;
	}
	
	/**
	 * A null key is saved as "", so the getter cannot tell a cleared key from one never set.
	 */
	public void setAccKey(String accKey) {
		setPrefString(PREF_KEY_ACC_KEY, accKey == null ? "" : accKey);
	}
	
	public void setAccToken(String accToken) {
		setPrefString(PREF_KEY_ACC_TOKEN, accToken == null ? "" : accToken);
	}
	
	/**
	 * An empty or null address leaves the previously stored one in place.
	 */
	public void setCloudAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			setPrefString(PREF_KEY_CLOUD_ADDRESS, address);
		}
	}
	
	/**
	 * Zero or negative ports are skipped, so 0 read back from getCloudPort means no port was ever
	 * saved.
	 */
	public void setCloudPort(int port) {
		if (port > 0) {
			setPrefInt(PREF_KEY_CLOUD_PORT, port);
		}
	}
	
	/**
	 * The type and value go through two separate commits with no checks, and getAuthInfo decides
	 * later whether the pair counts as valid.
	 */
	public void updateAuthInfo(int id, String value) {
		setPrefInt(PREF_KEY_SIGN_TYPE, id);
		setPrefString(PREF_KEY_SIGN_VALUE, value);
	}
	
	/**
	 * clear() wipes every key in this file, including account key, token, cloud address and port,
	 * not only the signing entries.
	 */
	public void clearAuthPref() {
		if (mSharedPreferences == null) {
			EvApiLog.e("WeijuApi", "clear prefrence error, please call 'EvApiSession.instance().init(context)'");
			return;
		}
		mSharedPreferences.edit().clear().commit();
	}
}
