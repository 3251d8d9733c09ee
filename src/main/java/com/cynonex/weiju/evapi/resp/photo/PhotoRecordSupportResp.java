/*
 * Holds the like count returned after liking a photo record, read from the supports key.
 */
package com.cynonex.weiju.evapi.resp.photo;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞返回：点赞后的赞数
 */
public class PhotoRecordSupportResp
{
	@SerializedName("supports")
	private int supports;

	public int getSupports() {
		return supports;
	}
}
