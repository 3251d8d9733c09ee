/*
 * Gson response holding a single code string from the mcode key; the string stays empty when the
 * key is absent.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

public class AccountMCodeResp {
    @SerializedName("mcode")
    private String accountMCode = "";

    /**
     * 获取验证码 API 返回结果
     */
    public String getAccountMCode() {
        return accountMCode;
    }

    public void setAccountMCode(String accountMCode) {
        this.accountMCode = accountMCode;
    }
}
