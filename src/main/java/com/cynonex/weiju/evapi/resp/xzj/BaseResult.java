/*
 * Common fields read by every BaseResponse subclass; success defaults to false when the flag is
 * absent from the parsed JSON.
 */
package com.cynonex.weiju.evapi.resp.xzj;

/**
 * 新平台返回基类：是否成功，失败时的错误码（如 WS_AUTH_1003）及错误信息
 */
public class BaseResult {

    private boolean success;

    private String errorCode;

    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
