/*
 * Keeps one process-wide login session made of the account key, device id, access token and
 * community id, plus a lifecycle state. Each constructor call makes the new object the static
 * instance. startSession and endSession switch sessions by constructing one inside LOCK, and
 * getInstance reads it under the same lock. A fresh session is CREATED_TOKEN_LOADED, isOpened
 * turns true only after open(), and close() leaves the instance in place.
 */
package com.calterio.weiju;

import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.utils.ELOG;

import java.io.Serializable;

public class EvSession implements Serializable {
	private static final long serialVersionUID = 1L;
	private final static String TAG = EvSession.class.getCanonicalName();
	/**
	 * Guards reads and replacements of instance made through the static methods.
	 */
	private final static Object LOCK = new Object();
	private static EvSession instance = null;

	private String deviceId;
	private String token;
	private String communityId;
	private String accountKey;

	private String spare;
	private EvSessionState state;

	/**
	 * 构造并设为当前session.
	 */
	public EvSession(String accountKey, String deviceId, String token, String communityId) {
		this.deviceId = deviceId;
		this.token = token;
		this.communityId = communityId;
		this.accountKey = accountKey;
		this.state = EvSessionState.CREATED_TOKEN_LOADED;
		// The constructor publishes itself, so constructing a session anywhere replaces the
		// current one.
		instance = this;
		ELOG.logInfoMessage(TAG, "EvSession create   accountKey = " + accountKey + ", deviceID = " + deviceId
                + ", communityID = " + communityId);
	}

	public void open() {
		state = EvSessionState.OPENED;
	}

	public boolean isOpened() {
		return EvSessionState.OPENED == this.state;
	}

	public void close() {
		state = EvSessionState.CLOSED;
	}

	/**
	 * 构建并设置当前登录的会话account数据, account为空时结束会话.
	 */
	public static final void startSession(Account account, User user) {
		// A null account ends the session instead of starting one, and a null user gives empty
		// device and community ids.
		if (account == null) {
			endSession();
		} else {
			synchronized (LOCK) {
				if (user == null)
					new EvSession(account.getAccKey(), "", account.getAccToken(), "");
				else
					new EvSession(account.getAccKey(), "" + user.getUserId(), account.getAccToken(), user.getUserAvatar());
			}
		}
	}

	public static final void endSession() {
		synchronized (LOCK) {
			// Ending a session still leaves a non-null instance with every field an empty string,
			// so callers see an empty session rather than null.
			new EvSession("", "", "", "");
		}
	}

	public static final EvSession getInstance() {
		synchronized (LOCK) {
			return instance;
		}
	}

	public String getAccessToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCommunityId() {
		return communityId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAccountKey() {
		return accountKey;
	}
}
