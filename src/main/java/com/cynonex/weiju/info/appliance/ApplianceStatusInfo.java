/*
 * Adds an air conditioner status to the inherited appliance fields.
 */
package com.cynonex.weiju.info.appliance;

/**
 * 家电状态
 */
public class ApplianceStatusInfo extends ApplianceInfo {
    private ACStatusInfo status;

    public ACStatusInfo getStatus() {
        return status;
    }
}
