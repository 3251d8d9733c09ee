package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 绑定的房屋
 */
public class HouseBean {
}
