/*
 * Extends Appliance with one ACStatusInfo reference, which is stored and returned as given.
 */
package com.calterio.weiju.db.base;

import com.cynonex.weiju.info.appliance.ACStatusInfo;

public class ApplianceStatus extends Appliance {
    private ACStatusInfo acStatus;
    public void setAcStatus(ACStatusInfo acStatus) {
        this.acStatus = acStatus;
    }

    public ACStatusInfo getAcStatus() {
        return acStatus;
    }
}
