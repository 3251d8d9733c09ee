/*
 * Holds one named fee amount linked to a bill through billId, with every field nullable, and can
 * format itself as a two-element chart entry string.
 */
package com.calterio.weiju.db.base;

/** 
 * Entity mapped to table "bill_fee_record".
 */
public class BillFeeRecord {

    private Long id;
    private Long billId;
    private String billFeeName;
    private Float billFeeValue;

    public BillFeeRecord() {
    }

    public BillFeeRecord(Long id) {
        this.id = id;
    }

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
    
    /**
     * Builds an array literal with the name in single quotes and the value bare. Name "Water" with
     * value 12.5 gives ['Water',12.5], and null fields print as the word null.
     */
    public String toChartEntry(){
    	return "['"+billFeeName+"',"+billFeeValue+"]";
    }

}
