/*
 * Carries a server error code and message parsed from error_code and error_msg. Being a
 * VolleyError, an instance can be passed wherever Volley expects an error object.
 */
package com.cynonex.weiju.evapi.resp;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

/**
 * 系统错误返回信息。每个返回体先按此类解析，错误码不为空即为错误。
 */
public class SysErrorResp extends VolleyError {

	@SerializedName("error_code")
	private String errorCode;

	@SerializedName("error_msg")
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
