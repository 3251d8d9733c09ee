/*
 * Registers an account through ACCOUNT_REG, sending the phone number as the username together with
 * password and verification code, and parses the reply as AccountDetailResp. Optional profile
 * fields are added by setters before doRequest. Auth info in XZJEvApiSession is switched to the
 * code at construction time and to the password once registration succeeds.
 */
package com.cynonex.weiju.evapi.request.account;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;

public class AccountRegRequest extends XZJEvApiBaseRequest<AccountDetailResp> {
    /**
     * Kept so the success listener can store it as type 1 auth.
     */
    private String mPassword;

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_REG;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccountDetailResp> getRespClass() {
        return AccountDetailResp.class;
    }

    public void setNickname(String nickName) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_NICKNAME, nickName);
    }

    public void setPhoneNumber(String phoneNum) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
    }

    public void setSex(int sex) {
        // Values outside 0..2 are dropped silently, so no sex parameter is sent.
        if (sex >= 0 && sex <= 2) {
            addParam(EvApiRequestKey.ACCOUNT_ACC_SEX, String.valueOf(sex));
        }
    }

    public void setPortrait(String portrait) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PORTRAIT, portrait);
    }

    public AccountRegRequest(String phoneNum, String password, String code) {
        mPassword = password;

        addParam(EvApiRequestKey.ACCOUNT_ACC_USERNAME, phoneNum);
        addParam(EvApiRequestKey.ACCOUNT_ACC_PWD, password);
        addParam(EvApiRequestKey.ACCOUNT_MCODE, code);

        // 更新验证码鉴权信息
        XZJEvApiSession.instance().updateAuthInfo(2, code);
    }

    @Override
    public void doRequest() {
        // 注册成功后改用密码鉴权
        addRequestListener(new RequestListener() {

            @Override
            public void onResponseSuccess(AccountDetailResp result) {
                // An empty password leaves the code-based auth in place.
                if (!TextUtils.isEmpty(mPassword)) {
                    XZJEvApiSession.instance().updateAuthInfo(1, mPassword);
                }
            }

        });

        super.doRequest();
    }

}
