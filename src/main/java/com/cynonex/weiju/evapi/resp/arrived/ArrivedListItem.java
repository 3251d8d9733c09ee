/*
 * Maps one visitor record from JSON: an id, a long time, type, notice and area strings, plus two
 * nested media objects. Plain fields use direct getters and setters. The two media getters create
 * an empty object when none was parsed, so callers such as ArrivedDetailResp can chain calls on
 * them.
 */
package com.cynonex.weiju.evapi.resp.arrived;

import com.google.gson.annotations.SerializedName;

/**
 * 访客列表条目
 * 
 */
public class ArrivedListItem {

    @SerializedName("arrived_id")
    private int arrivedID;

    @SerializedName("arrived_time")
    private long arrivedTime;

    @SerializedName("arrived_type")
    private String arrivedType = "";

    @SerializedName("arrived_notice")
    private String arrivedNotice = "";

    @SerializedName("arrived_area")
    private String arrivedArea = "";

    /**
     * Bound to arrived_area_abb, without the final r used in the field name.
     */
    @SerializedName("arrived_area_abb")
    private String arrivedAreaAbbr = "";

    /**
     * Both media fields lack initializers and stay null after parsing when their keys are missing;
     * the getters below cover that case.
     */
    @SerializedName("arrived_media_info")
    private ArrivedMediaInfo arrivedMediaInfo;

    @SerializedName("arrived_media")
    private ArrivedMedia arrivedMedia;

    public String getArrivedArea() {
        return arrivedArea;
    }

    public String getArrivedAreaAbbr() {
        return arrivedAreaAbbr;
    }

    public int getArrivedID() {
        return arrivedID;
    }

    public ArrivedMedia getArrivedMedia() {
        // Creates and stores an empty object on first access, so later calls return that same
        // instance.
        if (arrivedMedia == null) {
            arrivedMedia = new ArrivedMedia();
        }
        return arrivedMedia;
    }

    public ArrivedMediaInfo getArrivedMediaInfo() {
        if (arrivedMediaInfo == null) {
            arrivedMediaInfo = new ArrivedMediaInfo();
        }
        return arrivedMediaInfo;
    }

    public String getArrivedNotice() {
        return arrivedNotice;
    }

    public long getArrivedTime() {
        return arrivedTime;
    }

    public String getArrivedType() {
        return arrivedType;
    }

    public void setArrivedArea(String arrivedArea) {
        this.arrivedArea = arrivedArea;
    }

    public void setArrivedAreaAbbr(String arrivedAreaAbbr) {
        this.arrivedAreaAbbr = arrivedAreaAbbr;
    }

    public void setArrivedID(int arrivedID) {
        this.arrivedID = arrivedID;
    }

    /**
     * A null passed here is replaced by a fresh empty object on the next get call.
     */
    public void setArrivedMedia(ArrivedMedia arrivedMedia) {
        this.arrivedMedia = arrivedMedia;
    }

    public void setArrivedMediaInfo(ArrivedMediaInfo arrivedMediaInfo) {
        this.arrivedMediaInfo = arrivedMediaInfo;
    }

    public void setArrivedNotice(String arrivedNotice) {
        this.arrivedNotice = arrivedNotice;
    }

    public void setArrivedTime(long arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public void setArrivedType(String arrivedType) {
        this.arrivedType = arrivedType;
    }

}
