/*
 * Holds one member entry from the apartment member list. Each entry has an integer account id plus
 * nickname, portrait and key strings, each read and written through a getter and setter pair.
 */
package com.cynonex.weiju.evapi.resp.apartment;

import com.google.gson.annotations.SerializedName;

/**
 * 小区管理成员列表响应条目
 * 
 */
public class ApartmentFamilyItemResp {
    @SerializedName("acc_id")
    private int accID;

    /**
     * The field is spelled accNickName, while its accessors are getAccNickname and setAccNickname;
     * all string fields here default to empty.
     */
    @SerializedName("acc_nickname")
    private String accNickName = "";

    @SerializedName("acc_portrait")
    private String accPortrait = "";

    @SerializedName("acc_key")
    private String accKey = "";

    public int getAccID() {
        return accID;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getAccNickname() {
        return accNickName;
    }

    public String getAccPortrait() {
        return accPortrait;
    }

    public void setAccID(int accID) {
        this.accID = accID;
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public void setAccNickname(String accNickName) {
        this.accNickName = accNickName;
    }

    public void setAccPortrait(String accPortrait) {
        this.accPortrait = accPortrait;
    }
    
}
