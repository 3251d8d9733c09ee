/*
 * Login and registration reply whose result is a LoginResult holding the token string and an
 * AccountBean with the user's profile.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

import com.cynonex.weiju.evapi.resp.xzj.BaseResponse;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;

/**
 * 登录、注册返回：令牌及用户信息
 */
public class XZJAccountLoginResp extends BaseResponse<XZJAccountLoginResp.LoginResult> {

    /**
     * Reach it through getResult, then call getToken or getUserInfo.
     */
    public static class LoginResult {

        private String token;

        private AccountBean userInfo;

        public String getToken() {
            return token;
        }

        public AccountBean getUserInfo() {
            return userInfo;
        }
    }
}
