/*
 * Logs the account out through ACCOUNT_LOGOUT. Once the server confirms, it clears local
 * credentials in EvApiSession by resetting the auth info to type 0 with an empty string and
 * updating the session with nulls.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiSession;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccountEmptyResp;

public class AccountLogoutRequest extends XZJEvApiBaseRequest<AccountEmptyResp> {
    private static final String TAG = "com.cynonex.weiju.evapi.request.account.AccountLogoutRequest";

    public AccountLogoutRequest() {
    }

    @Override
    public void doRequest() {
        // 注销成功后清除本地鉴权信息和会话
        addRequestListener(new RequestListener() {

            @Override
            public void onResponseSuccess(AccountEmptyResp result) {
                EvApiSession.instance().updateAuthInfo(0, "");
                EvApiSession.instance().updateSession(null, null);
            }
        });

        super.doRequest();
    }

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_LOGOUT;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccountEmptyResp> getRespClass() {
        return AccountEmptyResp.class;
    }
}
