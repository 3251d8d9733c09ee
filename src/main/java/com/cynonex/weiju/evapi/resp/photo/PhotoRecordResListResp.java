/*
 * Gson model holding the res_list array of media resources, with a short debug string giving its
 * size.
 */
package com.cynonex.weiju.evapi.resp.photo;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * 作品媒体返回信息
 */
 
public class PhotoRecordResListResp
{
    @SerializedName("res_list")
    private List<MediaResResp> resList;
    
	public List<MediaResResp> getResList() {
		return resList;
	}

	public void setResList(List<MediaResResp> resList) {
		this.resList = resList;
	}
	
    @SuppressLint("DefaultLocale")
	public String displayString()
    {
    	// Requires resList to be set: when res_list is missing from the JSON it stays null and
    	// size() throws.
    	return String.format("dataCounts=%d", resList.size());
    }
}
