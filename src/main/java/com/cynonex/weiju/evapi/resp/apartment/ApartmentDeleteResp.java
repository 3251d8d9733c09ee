/*
 * Reply type with no fields and only an empty explicit constructor.
 */
package com.cynonex.weiju.evapi.resp.apartment;

/**
 * 小区管理解绑响应
 * 
 */
public class ApartmentDeleteResp {

    public ApartmentDeleteResp() {

    }

}
