/*
 * Visit push message whose Detail holds a single int id.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 到访推送
 */
public class PushArriveBean extends PushBean {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {

        private int id;

        public int getId() {
            return id;
        }
    }
}
