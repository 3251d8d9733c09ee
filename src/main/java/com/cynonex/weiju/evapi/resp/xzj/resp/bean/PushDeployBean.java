/*
 * Arm or disarm push message whose Detail carries the mode as an int.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 布撤防推送：当前模式
 */
public class PushDeployBean extends PushBean {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {

        private int mode;

        public int getMode() {
            return mode;
        }
    }
}
