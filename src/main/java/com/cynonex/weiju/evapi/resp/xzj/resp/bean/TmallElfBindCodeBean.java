/*
 * Holds the verification code used to bind such a device.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 天猫精灵绑定验证码
 */
public class TmallElfBindCodeBean {

    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}
