/*
 * Logs an account in and stores the returned token in XZJEvApiSession. Setters add the login
 * parameters; the code, password and vendor secret are also kept in fields. doRequest uses these
 * fields to choose the auth type, resets the session token, creates auth info and sends. getApiUrl
 * picks the SMS endpoint when a non-blank code was set. On success the listener saves the new
 * token and marks the session active.
 */
package com.cynonex.weiju.evapi.request.xzj;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;

/**
 * 新账户登录
 */
public class XZJAccountXLoginRequest extends XZJEvApiBaseRequest<XZJAccountLoginResp> {
    private static final String TAG = XZJAccountXLoginRequest.class.getCanonicalName();
    /**
     * Non-blank means SMS login: it wins over password and vendor secret, and switches the URL to
     * XZJ_ACCOUNT_LOGIN_BY_SMS.
     */
    private String mCodeStr = null;
    private String mPasswordStr = null;
    private String mVendorSecret = null;

    public XZJAccountXLoginRequest() {
        super();
    }

    /**
     * The token form clears the session's community id and installs the token before any send; the
     * no-arg form leaves the session untouched.
     */
    public XZJAccountXLoginRequest(String token) {
        super();
        XZJEvApiSession.instance().setCommunityId(null);
        XZJEvApiSession.instance().updateSession(token);
    }

    @Override
    public void doRequest() {
        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(XZJAccountLoginResp result) {
                // A reply that fails, or has no result body, leaves the stored token and the
                // active flag unchanged.
                if (result.isSuccess() && null != result.getResult()) {
                    XZJEvApiSession.instance().updateSession(result.getResult().getToken());
                    XZJEvApiSession.instance().setActive(true);
                }
            }
        });

        // auth types: 1 password, 2 verify code, 3 vendor secret
        if (!TextUtils.isEmpty(mCodeStr)) {
            // Each branch first sets the session token to an empty string, so the login is not
            // sent with an older token; the branches are tried in the order code, password, vendor
            // secret.
            XZJEvApiSession.instance().updateSession("");
            XZJEvApiSession.instance().updateAuthInfo(2, mCodeStr);
        } else if (!TextUtils.isEmpty(mPasswordStr)) {
            XZJEvApiSession.instance().updateSession("");
            XZJEvApiSession.instance().updateAuthInfo(1, mPasswordStr);
        } else if (!TextUtils.isEmpty(mVendorSecret)) {
            XZJEvApiSession.instance().updateSession("");
            XZJEvApiSession.instance().updateAuthInfo(3, "YOUR_VENDOR_SECRET");
        }

        //获取授权信息
        XZJEvApiSession.instance().createAuthInfo();

        // Auth info is created just above, after the auth type is set, so it reflects the branch
        // that was chosen.
        super.doRequest();

    }

    @Override
    protected EvApiUrl getApiUrl() {

        // This check trims, but doRequest does not: a code of "  " is not sent as a parameter, and
        // the URL falls back to XZJ_ACCOUNT_XLOGIN.
        if (null != mCodeStr && !"".equals(mCodeStr.trim())) {
            return EvApiUrl.XZJ_ACCOUNT_LOGIN_BY_SMS;
        } else {
            return EvApiUrl.XZJ_ACCOUNT_XLOGIN;
        }

    }

    @Override
    protected Class<XZJAccountLoginResp> getRespClass() {
        return XZJAccountLoginResp.class;
    }

    public void setDeviceID(String deviceID) {
        addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceID);
    }

    public void setEmail(String email) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_EMAIL, email);
    }

    public void setMCode(String mcode) {
        // A null or blank code is not added as a parameter, but it is still stored, and null
        // clears any earlier value.
        if (null != mcode && !"".equals(mcode.trim())) {
            addParam(EvApiRequestKey.ACCOUNT_LOGIN_VERIFY_CODE, mcode);
        }
        mCodeStr = mcode;
    }

    public void setPassword(String password) {
        // As with the code, a blank password is not sent but is still stored for doRequest to
        // check.
        if (null != password && !"".equals(password.trim())) {
            addParam(EvApiRequestKey.ACCOUNT_ACC_PWD, password);
        }
        mPasswordStr = password;
    }

    public void setPhoneNumber(String number) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, number);
    }

    public void setVendorCode(String code) {
        addParam(EvApiRequestKey.ACCOUNT_VENDOR_CODE, code);
    }

    /**
     * Unlike the code and password, the secret is added as a parameter with no blank check.
     */
    public void setVendorSecret(String secret) {
        addParam(EvApiRequestKey.ACCOUNT_VENDOR_SECRET, secret);
        mVendorSecret = secret;
    }

}
