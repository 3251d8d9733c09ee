/*
 * Gson-mapped response holding one phone number string, read from the JSON key phonenum, which
 * stays empty when the key is absent.
 */
package com.cynonex.weiju.evapi.resp;

import com.google.gson.annotations.SerializedName;

public class OtherPropertyResp {
    @SerializedName("phonenum")
    private String phonenum = "";

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }
}
