/*
 * Holds the elevator call password returned by the server, read from the password key.
 */
package com.cynonex.weiju.evapi.resp.elevator;

import com.google.gson.annotations.SerializedName;

/**
 * 呼梯密码
 */
public class ElevatorPasswordResp {
    @SerializedName("password")
    private String password;

    public String getPassword() {
        return password;
    }
}
