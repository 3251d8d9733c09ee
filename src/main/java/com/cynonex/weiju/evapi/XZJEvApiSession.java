/*
 * Holds the client's cloud connection state in one lazily created shared instance: server address
 * and port, access token, cached auth info, a community id and an active flag. Address, port,
 * token and auth info are backed by EvApiPrefrences. Getters reload from it when the cached value
 * is null or zero, and setters write through to it. The community id is kept only in memory. A
 * session counts as active only while a non-empty token is held and setActive last received true
 * while a token was already set.
 */
package com.cynonex.weiju.evapi;

import android.text.TextUtils;

public class XZJEvApiSession {

    private static XZJEvApiSession mInstance = null;

    private String mCloudAddress = null;
    private int mCloudPort = 0;
    private String mToken = null;
    private String mCommunityId = null;
    private EvApiAuth mAuthInfo = null;

    private boolean isActive = false;

    // 开启云的地址
    public String getCloudAddress() {
        // A null address runs initCloudInfo, which reloads the port as well.
        if (mCloudAddress == null) {
            initCloudInfo();
        }

        return mCloudAddress;
    }

    public void setCloudAddress(String address) {
        // Null or empty addresses are ignored, and neither memory nor preferences change.
        if (!TextUtils.isEmpty(address)) {
            mCloudAddress = address;
            EvApiPrefrences.instance().setCloudAddress(address);
        }
    }

    // 开启云的端口
    public int getCloudPort() {
        // Zero marks the port as not loaded; initCloudInfo then refreshes both the address and the
        // port.
        if (mCloudPort == 0) {
            initCloudInfo();
        }

        return mCloudPort;
    }

    public void setCloudPort(int port) {
        // Zero and negative ports are ignored.
        if (port > 0) {
            mCloudPort = port;
            EvApiPrefrences.instance().setCloudPort(port);
        }
    }

    // 云session
    public String getAccessToken() {
        if (mToken == null) {
            mToken = EvApiPrefrences.instance().getAccToken();
        }

        return mToken;
    }

    /**
     * Persists the token first and then replaces the cached one. The active flag is not
     * recomputed, but isActiveSession checks the token again.
     */
    public void updateSession(String token) {
        EvApiLog.d("WeijuApi", "token updated");
        EvApiPrefrences.instance().setAccToken(token);
        mToken = token;
    }

    // 鉴权
    public EvApiAuth getAuthInfo() {
        if (mAuthInfo == null) {
            mAuthInfo = EvApiPrefrences.instance().getAuthInfo();
        }

        return mAuthInfo;
    }

    /**
     * 从本地存储重新读取鉴权信息
     *
     * @return 获取鉴权信息句柄
     */
    public EvApiAuth createAuthInfo() {
        // Unlike getAuthInfo, this always rereads preferences and replaces any cached value.
        mAuthInfo = EvApiPrefrences.instance().getAuthInfo();
        return mAuthInfo;
    }

    public void updateAuthInfo(int authType, String authStr) {
        EvApiLog.d("WeijuApi", "update auth info, type:" + authType);
        EvApiPrefrences.instance().updateAuthInfo(authType, authStr);
        // Rereads from preferences after writing, so the cache holds whatever EvApiPrefrences
        // stored.
        mAuthInfo = EvApiPrefrences.instance().getAuthInfo();
    }

    // 小区
    public String getCommunityId() {
        return mCommunityId;
    }

    public void setCommunityId(String communityId) {
        // Empty strings are normalised to null.
        if (!TextUtils.isEmpty(communityId)) {
            mCommunityId = communityId;
        } else {
            mCommunityId = null;
        }
    }

    // 会话状态
    public boolean isActiveSession() {
        return !TextUtils.isEmpty(mToken) && isActive;
    }

    public void setActive(boolean finished) {
        // Uses the token held at call time, so calling this before a token exists leaves the
        // session inactive until it is called again.
        this.isActive = finished && !TextUtils.isEmpty(mToken);
    }

    /**
     * An empty stored address falls back to CLASSIC_DOMAIN, and a stored port of zero or less
     * falls back to CLASSIC_PORT. These fallbacks are not written back to preferences.
     */
    private void initCloudInfo() {
        String cloudAddress = EvApiPrefrences.instance().getCloudAddress();
        if (TextUtils.isEmpty(cloudAddress)) {
            mCloudAddress = EvApiConstants.CLASSIC_DOMAIN;
        } else {
            mCloudAddress = cloudAddress;
        }

        int cloudPort = EvApiPrefrences.instance().getCloudPort();
        if (cloudPort <= 0) {
            mCloudPort = EvApiConstants.CLASSIC_PORT;
        } else {
            mCloudPort = cloudPort;
        }
    }

    public XZJEvApiSession() {
        initCloudInfo();
        mToken = EvApiPrefrences.instance().getAccToken();
    }

    /**
     * Creates the shared instance on first call. The public constructor can still build separate
     * instances.
     */
    public static XZJEvApiSession instance() {
        if (mInstance == null) {
            mInstance = new XZJEvApiSession();
        }

        return mInstance;
    }
}
