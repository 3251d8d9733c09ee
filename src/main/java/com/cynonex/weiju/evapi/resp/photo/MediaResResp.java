/*
 * Holds a media resource's type and URL, read from res_type and res_url.
 */
package com.cynonex.weiju.evapi.resp.photo;

import com.google.gson.annotations.SerializedName;

/**
 * 媒体资源：类型及地址
 */
public class MediaResResp
{
	/**
	 * Both fields start non-null, so the getters return a string unless null is set.
	 */
	@SerializedName("res_type")
	private String resType = "";

	@SerializedName("res_url")
	private String resUrl = "";

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}
}
