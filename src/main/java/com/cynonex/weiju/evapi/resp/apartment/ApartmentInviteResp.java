/*
 * Read-only reply with two integers, isreg and ret, each 0 when its key is absent.
 */
package com.cynonex.weiju.evapi.resp.apartment;

import com.google.gson.annotations.SerializedName;

public class ApartmentInviteResp {

    @SerializedName("isreg")
    private int isreg;

    @SerializedName("ret")
    private int ret;

    public int getIsreg() {
        return isreg;
    }

    public int getRet() {
        return ret;
    }
}
