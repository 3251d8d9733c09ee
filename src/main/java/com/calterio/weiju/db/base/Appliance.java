/*
 * A plain serializable bean for one appliance: an int id, four descriptive strings and two long
 * timestamps, each with a getter and setter. No accessor validates or converts its value, and
 * nothing checks that updateTime is not earlier than createTime. ApplianceStatus extends it with a
 * status object.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

public class Appliance implements Serializable {

    /**
     * A fixed value keeps previously serialized instances readable after compatible field changes;
     * changing it makes Java serialization reject them with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Unlike the database keys elsewhere in this package, the id is an int.
     */
    private int applianceId;
    private String applianceName;
    private String applianceType;
    private String applianceBrand;
    private String applianceModel;
    private long createTime;
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getApplianceModel() {
        return applianceModel;
    }

    public int getApplianceId() {
        return applianceId;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public String getApplianceBrand() {
        return applianceBrand;
    }

    public String getApplianceName() {
        return applianceName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public void setApplianceBrand(String applianceBrand) {
        this.applianceBrand = applianceBrand;
    }

    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
    }

    public void setApplianceModel(String applianceModel) {
        this.applianceModel = applianceModel;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setApplianceId(int applianceId) {
        this.applianceId = applianceId;
    }

}
