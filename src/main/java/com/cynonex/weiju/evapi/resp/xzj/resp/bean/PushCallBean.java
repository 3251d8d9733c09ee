/*
 * Call push message. On top of PushBean's type and desc, its Detail holds an int id, the door
 * device code and a thumbnail URL.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 呼叫推送：呼叫记录、门口机编号及抓拍图
 */
public class PushCallBean extends PushBean {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {

        private int id;

        private String deviceCode;

        private String thumbUrl;

        public int getId() {
            return id;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }
    }
}
