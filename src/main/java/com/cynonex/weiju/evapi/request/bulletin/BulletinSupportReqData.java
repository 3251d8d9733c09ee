/*
 * Holds one bulletin id and the support action for it; BulletinSupportRequest reads both getters
 * when it builds its parameters. The three constants name the action values 0, 1 and -1.
 */
package com.cynonex.weiju.evapi.request.bulletin;

/**
 * 请求支持数据
 */
public class  BulletinSupportReqData {
    private int bulletinID;         // 公告id
    private int supportAction;      // 行为

    /**
     * supportAction 行为操作：0：表示查询；1表示增击；－1表示取消点击
     */
    public static final int SUPPORT_ACTION_QUERY = 0;
    public static final int SUPPORT_ACTION_ADD = 1;
    public static final int SUPPORT_ACTION_CANCEL = -1;

    public int getBulletinID() {
        return bulletinID;
    }

    public void setBulletinID(int bulletinID) {
        this.bulletinID = bulletinID;
    }

    public int getSupportAction() {
        return supportAction;
    }

    /**
     * Any int is stored here without a range check, and it is later sent as is.
     */
    public void setSupportAction(int supportAction) {
        this.supportAction = supportAction;
    }
}
