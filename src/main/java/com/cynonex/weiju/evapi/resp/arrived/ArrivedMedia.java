/*
 * Holds the image URL list of a visit record, read from url_list.
 */
package com.cynonex.weiju.evapi.resp.arrived;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 到访媒体：图片地址列表
 */
public class ArrivedMedia {
    /**
     * The initializer gives an empty list when nothing replaces the field.
     */
    @SerializedName("url_list")
    private List<String> urlList = new ArrayList<String>();

    public List<String> getUrlList() {
        return urlList;
    }
}
