/*
 * Gson model wrapping the repair_type_list array of repair type items; itemResps stays null when
 * that key is missing.
 */
package com.cynonex.weiju.evapi.resp.repair;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * 维修类型列表返回
 */
 
public class RepairTypelistResp
{
    @SerializedName("repair_type_list")
    private List<RepairTypelistItemResp> itemResps;	//item列表

	public List<RepairTypelistItemResp> getItemResps() {
		return itemResps;
	}

	public void setItemResps(List<RepairTypelistItemResp> itemResps) {
		this.itemResps = itemResps;
	}
    
}
