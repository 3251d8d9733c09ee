/*
 * Base of the push message classes, each of which adds its own Detail.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 推送消息：类型（601 报警、602 呼叫、603 到访、604 布撤防）及描述
 */
public class PushBean {

    private int type;

    private String desc;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
