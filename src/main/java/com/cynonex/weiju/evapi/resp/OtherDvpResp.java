/*
 * Holds the dvp state read from the state key, as an int.
 */
package com.cynonex.weiju.evapi.resp;

import com.google.gson.annotations.SerializedName;

/**
 * dvp 状态，1 为开启
 */
public class OtherDvpResp {
    @SerializedName("state")
    private int state;

    public int getState() {
        return state;
    }
}
