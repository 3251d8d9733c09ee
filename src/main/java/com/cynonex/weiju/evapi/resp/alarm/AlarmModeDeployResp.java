/*
 * Result of an arm or disarm request, read from return_code and return_msg through getters only;
 * returnMsg stays null when absent.
 */
package com.cynonex.weiju.evapi.resp.alarm;

import com.google.gson.annotations.SerializedName;

/**
 * 布撤防返回：返回码 0 为成功
 */
public class AlarmModeDeployResp {
    @SerializedName("return_code")
    private int returnCode;

    @SerializedName("return_msg")
    private String returnMsg;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
