/*
 * Gson model of one display window entry holding id, keep time, picture URL and action URL from
 * swd_* keys. Its accessors use ShowWindow names while the fields keep the swd names.
 */
package com.cynonex.weiju.evapi.resp.shopwindow;

import com.google.gson.annotations.SerializedName;

public class ShopWindowListItem {
	@SerializedName("swd_id")
	private long swdId;
	@SerializedName("swd_keep_time")
	private int swdKeepTime;
	@SerializedName("swd_pic_url")
	private String swdPicUrl = "";
	@SerializedName("swd_action_url")
	private String swdActionUrl = "";

	public String getShowWindowActionUrl() {
		return swdActionUrl;
	}

	public long getShowWindowId() {
		return swdId;
	}

	public int getShowWindowKeepTime() {
		return swdKeepTime;
	}

	public String getShowWindowPicUrl() {
		return swdPicUrl;
	}

	public void setShowWindowActionUrl(String swdActionUrl) {
		this.swdActionUrl = swdActionUrl;
	}

	/**
	 * Takes an int that widens into the long field, so ids beyond the int range can be read
	 * through getShowWindowId but not set through this method.
	 */
	public void setShowWindowId(int showWindowId) {
		this.swdId = showWindowId;
	}

	public void setShowWindowKeepTime(int swdKeepTime) {
		this.swdKeepTime = swdKeepTime;
	}

	public void setShowWindowPicUrl(String swdPicUrl) {
		this.swdPicUrl = swdPicUrl;
	}

}
