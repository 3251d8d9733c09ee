/*
 * Holds the current connection and login state in memory: cloud address and port, account key,
 * access token, community id and signing info. Values are loaded from EvApiPrefrences and written
 * back through it, except the community id, which lives only in memory. The constructor reads the
 * stored values, so EvApiPrefrences.init must run before the first instance() call, or the session
 * starts from empty defaults. A session reports active only after setActive(true) with a non-empty
 * key and token. updateSession resets that flag whenever the credentials change.
 */
package com.cynonex.weiju.evapi;

import android.text.TextUtils;

public class EvApiSession {
	
	private static EvApiSession mInstance = null;
	
	private String mCloudAddress = null;
	private int mCloudPort = 0;
	
	private String mAccKey = null;
	private String mToken = null;
	private String mCommunityId = null;
	
	private EvApiAuth mAuthInfo = null;
	private boolean isActive = false;
	
	public static EvApiSession instance() {
		if (mInstance == null) {
			mInstance = new EvApiSession();
		}
		return mInstance;
	}
	
	/**
	 * If preferences are not initialised yet, the key and token come back as "" (not null). The
	 * lazy reloads in getAccountKey and getAccessToken only trigger on null, so they will not
	 * refetch these.
	 */
	public EvApiSession() {
		initCloudInfo();
		mAccKey = EvApiPrefrences.instance().getAccKey();
		mToken = EvApiPrefrences.instance().getAccToken();
	}

	/**
	 * An empty stored address falls back to the built-in host, and a stored port of 0 or less
	 * falls back to EvApiConstants.CLASSIC_PORT.
	 */
	private void initCloudInfo() {
		String cloudAddr = EvApiPrefrences.instance().getCloudAddress();
		if (TextUtils.isEmpty(cloudAddr)) {
			mCloudAddress = "cloud-service.example";
		}
		else {
			mCloudAddress = cloudAddr;
		}
		
		int port = EvApiPrefrences.instance().getCloudPort();
		if (port <= 0) {
			mCloudPort = EvApiConstants.CLASSIC_PORT;
		}
		else {
			mCloudPort = port;
		}
	}
	
	public String getCloudAddress() {
		if (mCloudAddress == null) {
			initCloudInfo();
		}
		return mCloudAddress;
	}
	
	public int getCloudPort() {
		if (mCloudPort == 0) {
			initCloudInfo();
		}
		return mCloudPort;
	}
	
	/**
	 * Empty input is ignored in memory and on disk alike.
	 */
	public void setCloudAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			mCloudAddress = address;
			EvApiPrefrences.instance().setCloudAddress(address);
		}
	}
	
	public void setCloudPort(int port) {
		if (port >0) {
			mCloudPort = port;
			EvApiPrefrences.instance().setCloudPort(port);
		}
	}
	
	/**
	 * 
	 * 设置小区码信息.
	 * @param communityCode 小区码字符串
	 */
	public void setCommunityId(String communityCode) {
		// "" and null both clear the id to null; nothing is persisted.
		if (!TextUtils.isEmpty(communityCode)) {
			mCommunityId = communityCode;
		}
		else{
			mCommunityId = null;
		}
	}
	
	public String getCommunityId() {
		return mCommunityId;
	}
	
	public void updateAuthInfo(int type, String value) {
		EvApiLog.d("WeijuApi", "update auth info, type:" + type);
		EvApiPrefrences.instance().updateAuthInfo(type, value);
		// Re-reading keeps the cache equal to what the preferences accept, which can be null if
		// the type is NONE or the value is empty.
		mAuthInfo = EvApiPrefrences.instance().getAuthInfo();
	}
	
	public void updateSession(String accKey, String token) {
		EvApiLog.d("WeijuApi", "update session info, accKey:" + accKey);
		// For example, the same key and token keep isActive, while a new token or a null argument
		// clears it. A null is saved as "" but kept as null in memory, so the next getter reloads
		// "".
		if (accKey == null 
				|| token == null 
				|| !accKey.equals(mAccKey) 
				|| !token.equals(mToken)) {
			isActive = false;
		}
		EvApiPrefrences.instance().setAccKey(accKey);
		EvApiPrefrences.instance().setAccToken(token);
		mAccKey = accKey;
		mToken = token;
		 
	}
	
	public String getAccessToken() {
		if (mToken == null) {
			mToken = EvApiPrefrences.instance().getAccToken();
		}
		return mToken;
	}
	
	public String getAccountKey() {
		if (mAccKey == null) {
			mAccKey = EvApiPrefrences.instance().getAccKey();
		}
		return mAccKey;
	}
	
	/**
	 * Cached after the first non-null read, whereas createAuthInfo below always re-reads and
	 * replaces the cache.
	 */
	public EvApiAuth getAuthInfo() {
		if (mAuthInfo == null) {
			mAuthInfo = EvApiPrefrences.instance().getAuthInfo();
		}
		return mAuthInfo;
	}
	
	public EvApiAuth createAuthInfo() {
		mAuthInfo = EvApiPrefrences.instance().getAuthInfo();
		return mAuthInfo;
	}
	
	public boolean isActiveSession() {
		return !TextUtils.isEmpty(mAccKey) && !TextUtils.isEmpty(mToken) && isActive;
	}
	
	public void setActive(boolean active) {
		isActive = active;
		// Activation is refused while either credential is empty, so isActiveSession can only be
		// true with both set.
		if (TextUtils.isEmpty(mAccKey) || TextUtils.isEmpty(mToken)) {
			isActive = false;
		}
	}
}
