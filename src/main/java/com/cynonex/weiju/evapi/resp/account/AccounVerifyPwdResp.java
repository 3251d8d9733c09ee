/*
 * Read-only Gson response for a password check. It holds a result code and a retry count that stay
 * 0 when their keys are absent.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

public class AccounVerifyPwdResp {

    @SerializedName("verifypwd_ret")
    private int verifyRet;

    @SerializedName("retry_time")
    private int retryTime;



    public int getRetryTime() {
        return retryTime;
    }

    public int getVerifyRet() {
        return verifyRet;
    }

}
