/*
 * Gson response carrying one flag, read from acc_isreg, which stays false when the key is absent.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

public class AccountIsRegResp {
    @SerializedName("acc_isreg")
    private boolean accountIsReg;

    public boolean isAccountIsReg() {
        return accountIsReg;
    }

    public void setAccountIsReg(boolean accountIsReg) {
        this.accountIsReg = accountIsReg;
    }
}
