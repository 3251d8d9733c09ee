/*
 * Gson model of the face registration reply: a wave URL and an md5 string read from wave_url and
 * md5.
 */
package com.cynonex.weiju.evapi.resp.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 人脸录入接口返回信息
 */

public class UnlockRegfaceResp
{
	@SerializedName("wave_url")
	private String waveUrl = "";
	/**
	 * The field name differs from its JSON key md5, and the SerializedName annotation ties the two
	 * together.
	 */
	@SerializedName("md5")
	private String waveMd5 = "";
	
	
	public String getWaveMd5() {
		return waveMd5;
	}
	public String getWaveUrl() {
		return waveUrl;
	}
	public void setWaveMd5(String waveMd5) {
		this.waveMd5 = waveMd5;
	}
	public void setWaveUrl(String waveUrl) {
		this.waveUrl = waveUrl;
	}	
	
	
}
