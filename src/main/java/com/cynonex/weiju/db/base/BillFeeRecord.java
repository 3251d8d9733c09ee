/*
 * Holds one fee item of a bill: a nullable id, the id of the bill it belongs to, a fee name and a
 * Float amount, all exposed through plain getters and setters without checks.
 */
package com.cynonex.weiju.db.base;

/**
 * 费项数据表，记录一个账单的相关费项信息
 */

public class BillFeeRecord {

    /**
     * Boxed Long, so it can be null when unset.
     */
    private Long id;

    /** 账单编号 */
    private Long billId;

    /** 费项名称 */
    private String billFeeName;

    /** 费项值 */
    private Float billFeeValue;

    public BillFeeRecord() {
    }

    public BillFeeRecord(Long id) {
        this.id = id;
    }

    /**
     * Arguments are stored as given; any of them may be null.
     */
    public BillFeeRecord(Long id, Long billId, String billFeeName, Float billFeeValue) {
        this.id = id;
        this.billId = billId;
        this.billFeeName = billFeeName;
        this.billFeeValue = billFeeValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getBillFeeName() {
        return billFeeName;
    }

    public void setBillFeeName(String billFeeName) {
        this.billFeeName = billFeeName;
    }

    public Float getBillFeeValue() {
        return billFeeValue;
    }

    public void setBillFeeValue(Float billFeeValue) {
        this.billFeeValue = billFeeValue;
    }

}
