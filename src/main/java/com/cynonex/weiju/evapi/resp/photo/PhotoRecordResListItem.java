/*
 * Media item of a photo record that extends MediaResResp with a resource file URL, plus a static
 * helper that parses a JSON array string into a list of these items.
 */
package com.cynonex.weiju.evapi.resp.photo;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * <p>
 * 作品item
 */
 
public class PhotoRecordResListItem extends MediaResResp
{	
	private String resFileUrl = "";	//资源文件地址
    
    public static List<PhotoRecordResListItem> str2List(String jsonStr)
    {
    	// Null or empty input returns null rather than an empty list; malformed JSON is not
    	// caught, so Gson's exception reaches the caller.
    	if (TextUtils.isEmpty(jsonStr))
    	{
    		return null;
    	}
    	
    	// With this policy a field with no SerializedName, such as resFileUrl, is read from the
    	// key res_file_url.
    	Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        TypeToken<List<PhotoRecordResListItem>> typeToken = new TypeToken<List<PhotoRecordResListItem>>(){};

        return gson.fromJson(jsonStr, typeToken.getType());
    }
    
	public String getResFileUrl() {
		return resFileUrl;
	}

	public void setResFileUrl(String resFileUrl) {
		this.resFileUrl = resFileUrl;
	}
}
