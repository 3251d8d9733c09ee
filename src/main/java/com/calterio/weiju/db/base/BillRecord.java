/*
 * Holds one bill: its long key, bill time, month text and state, which are required, plus an
 * optional pay time, a nullable amount for each of eight fee kinds, and a nullable status.
 * BillRecordDao reads and writes these fields in the order of the full constructor. A null Float
 * fee is stored as NULL, not zero.
 */
package com.calterio.weiju.db.base;

/** 
 * Entity mapped to table "bill_record".
 */
public class BillRecord {

    /**
     * Primitive, so a record built with the no-arg constructor has billId 0 until it is set.
     */
    private long billId;
    /** Not-null value. */
    private long billTime;
    /** Not-null value. */
    private String billMonth;
    /** Not-null value. */
    private int billState;
    /**
     * Boxed like every field below, so null means no value was recorded, and BillRecordDao leaves
     * the matching column NULL.
     */
    private Long billPaytime;
    private Float billCondofee;
    private Float billManage;
    private Float billVehicle;
    private Float billCleaning;
    private Float billEqualies;
    private Float billWater;
    private Float billElectricity;
    private Float billGas;
    
    private Integer status;

    /**
     * Leaves billMonth null. It must be set before saving, because the DAO binds it with
     * bindString for a NOT NULL column, and bindString throws on null.
     */
    public BillRecord() {
    }

    public BillRecord(long billId) {
        this.billId = billId;
    }

    /**
     * Parameter order matches the table's column order. BillRecordDao.readEntity relies on it when
     * it passes cursor columns 0 to 13 by position, and since nine of them are Float, reordering
     * parameters here would swap fees with no compile error.
     */
    public BillRecord(long billId, long billTime, String billMonth, int billState, Long billPaytime, Float billCondofee, Float billManage, Float billVehicle, Float billCleaning, Float billEqualies, Float billWater, Float billElectricity, Float billGas, Integer status) {
        this.billId = billId;
        this.billTime = billTime;
        this.billMonth = billMonth;
        this.billState = billState;
        this.billPaytime = billPaytime;
        this.billCondofee = billCondofee;
        this.billManage = billManage;
        this.billVehicle = billVehicle;
        this.billCleaning = billCleaning;
        this.billEqualies = billEqualies;
        this.billWater = billWater;
        this.billElectricity = billElectricity;
        this.billGas = billGas;
        this.status = status;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getBillTime() {
        return billTime;
    }

    public void setBillTime(long billTime) {
        this.billTime = billTime;
    }

    /** Not-null value. */
    public String getBillMonth() {
        return billMonth;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    /** Not-null value. */
    public int getBillState() {
        return billState;
    }

    public void setBillState(int billState) {
        this.billState = billState;
    }

    public Long getBillPaytime() {
        return billPaytime;
    }

    public void setBillPaytime(Long billPaytime) {
        this.billPaytime = billPaytime;
    }

    public Float getBillCondofee() {
        return billCondofee;
    }

    public void setBillCondofee(Float billCondofee) {
        this.billCondofee = billCondofee;
    }

    public Float getBillManage() {
        return billManage;
    }

    public void setBillManage(Float billManage) {
        this.billManage = billManage;
    }

    public Float getBillVehicle() {
        return billVehicle;
    }

    public void setBillVehicle(Float billVehicle) {
        this.billVehicle = billVehicle;
    }

    public Float getBillCleaning() {
		return billCleaning;
	}

	public void setBillCleaning(Float billCleaning) {
		this.billCleaning = billCleaning;
	}


	public Float getBillEqualies() {
        return billEqualies;
    }

    public void setBillEqualies(Float billEqualies) {
        this.billEqualies = billEqualies;
    }

    public Float getBillWater() {
        return billWater;
    }

    public void setBillWater(Float billWater) {
        this.billWater = billWater;
    }

    public Float getBillElectricity() {
        return billElectricity;
    }

    public void setBillElectricity(Float billElectricity) {
        this.billElectricity = billElectricity;
    }

    public Float getBillGas() {
        return billGas;
    }

    public void setBillGas(Float billGas) {
        this.billGas = billGas;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
