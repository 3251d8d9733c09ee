/*
 * Alarm push message that adds, beyond PushBean's type and desc, a Detail with the alarm Type,
 * time and area.
 */
package com.cynonex.weiju.evapi.resp.xzj.resp.bean;

/**
 * 报警推送：报警类型、时间及区域
 */
public class PushAlarmBean extends PushBean {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {

        private Type type;

        /**
         * The time is held as a raw string and is not parsed into a date.
         */
        private String time;

        private String area;

        public Type getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getArea() {
            return area;
        }
    }

    /**
     * Pairs an int id with a name.
     */
    public static class Type {

        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
