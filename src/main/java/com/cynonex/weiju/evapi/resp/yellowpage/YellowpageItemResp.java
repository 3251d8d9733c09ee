/*
 * Holds one yellow-page entry decoded by Gson from JSON, with each snake_case key such as yp_id
 * mapped onto a field through @SerializedName. The string fields start as empty strings, so a key
 * absent from the JSON leaves "" rather than null, while ypID and ypType default to 0.
 */
package com.cynonex.weiju.evapi.resp.yellowpage;

import com.google.gson.annotations.SerializedName;

/**
 * 黄页设备信息resp
 */
public class YellowpageItemResp 
{
	/**
	 * 黄页ID
	 */
	@SerializedName("yp_id")
	private long ypID;
	/**
	 * 黄页类型
	 */
	@SerializedName("yp_type")
	private int ypType;
	/**
	 * 黄页名称
	 */
	@SerializedName("yp_name")
	private String ypName = "";
	/**
	 * 地理位置
	 */
	@SerializedName("yp_addr")
	private String ypAddr = "";
	/**
	 * 联系电话
	 */
	@SerializedName("yp_phone")
	private String ypPhone = "";
	/**
	 * 首页地址
	 */
	@SerializedName("yp_homepage")
	private String ypHomepage = "";
	/**
	 * 说明
	 */
	@SerializedName("yp_note")
	private String ypNote = "";
	/**
	 * 黄页LOGO
	 */
	@SerializedName("yp_logo")
	private String ypLogo = "";
	
	public String getYpAddr() 
	{
		return ypAddr;
	}
	
	public String getYpHomepage()
	{
		return ypHomepage;
	}
	
	public long getYpID() 
	{
		return ypID;
	}
	
	
	public String getYpLogo()
	{
		return ypLogo;
	}
	
	public String getYpName() 
	{
		return ypName;
	}
	
	public String getYpNote() 
	{
		return ypNote;
	}
	
	public String getYpPhone() 
	{
		return ypPhone;
	}
	
	public int getYpType()
	{
		return ypType;
	}
	
	/**
	 * Each setter stores the given reference as is, so passing null replaces the empty-string
	 * default and the matching getter then returns null.
	 */
	public void setYpAddr(String ypAddr) 
	{
		this.ypAddr = ypAddr;
	}
	
	public void setYpHomepage(String ypHomepage) 
	{
		this.ypHomepage = ypHomepage;
	}
	
	public void setYpID(long ypID) 
	{
		this.ypID = ypID;
	}
	
	public void setYpLogo(String ypLogo) 
	{
		this.ypLogo = ypLogo;
	}
	
	public void setYpName(String ypName) 
	{
		this.ypName = ypName;
	}
	
	public void setYpNote(String ypNote) 
	{
		this.ypNote = ypNote;
	}
	
	public void setYpPhone(String ypPhone) 
	{
		this.ypPhone = ypPhone;
	}
	
	public void setYpType(int ypType) 
	{
		this.ypType = ypType;
	}
	
}
