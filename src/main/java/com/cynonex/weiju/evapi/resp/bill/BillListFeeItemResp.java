/*
 * One named fee in a bill, with the name taken from the name key and the amount from the fee key.
 */
package com.cynonex.weiju.evapi.resp.bill;

import com.google.gson.annotations.SerializedName;

/**
 * 账单费用条目
 * 
 */
public class BillListFeeItemResp {
    @SerializedName("name")
    private String billFeeName = "";

    /**
     * Stored as a float, so the amount carries binary rounding; it is 0 when fee is missing.
     */
    @SerializedName("fee")
    private float billFeeValue;

    public String getFeeName() {
        return billFeeName;
    }

    public float getFeeValue() {
        return billFeeValue;
    }

    public void setFeeName(String billFeeName) {
        this.billFeeName = billFeeName;
    }

    public void setFeeValue(float billFeeValue) {
        this.billFeeValue = billFeeValue;
    }

}
