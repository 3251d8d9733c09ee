/*
 * Gson-bound entry that pairs a bulletin ID with its bulletin_support_count and support_action
 * values. All three are plain ints read and written through getters and setters, and any missing
 * key leaves zero.
 */
package com.cynonex.weiju.evapi.resp.bulletin;

import com.google.gson.annotations.SerializedName;

public class BulletinSupportListItem {
    @SerializedName("bulletin_id")
    private int bulletinID;
    @SerializedName("bulletin_support_count")
    private int bulletinSupportCount;
    /**
     * Kept as the raw integer from support_action, and no value is checked or mapped here.
     */
    @SerializedName("support_action")
    private int supportAction;

    public int getBulletinID() {
        return this.bulletinID;
    }

    public int getBulletinSupportCount() {
        return this.bulletinSupportCount;
    }

    public int getSupportAction() {
        return this.supportAction;
    }

    public void setBulletinID(int bulletinID) {
        this.bulletinID = bulletinID;
    }

    public void setBulletinSupportCount(int bulletinSupportCount) {
        this.bulletinSupportCount = bulletinSupportCount;
    }

    public void setSupportAction(int supportAction) {
        this.supportAction = supportAction;
    }
}
