/*
 * Holds one country or region entry as name, code, en and pinyin strings; XZJCountryResp delivers
 * these entries as result.list.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp;

/**
 * 国家或地区
 */
public class Country {

    private String name;

    private String code;

    private String en;

    private String pinyin;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getEn() {
        return en;
    }

    public String getPinyin() {
        return pinyin;
    }
}
