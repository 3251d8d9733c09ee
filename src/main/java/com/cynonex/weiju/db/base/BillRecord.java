/*
 * Holds one row of bill_record as read and written by BillRecordDao, with plain getters and
 * setters and no logic. The primitive fields billId, billTime and billState can never be null and
 * default to 0. Their columns are NOT NULL, and the DAO binds them on every write. The boxed
 * fields may be null, and null stands for a NULL column. billMonth is a reference type but its
 * column is NOT NULL, so it must be set before a save.
 */
package com.cynonex.weiju.db.base;

/**
 * Entity mapped to table "bill_record".
 */
public class BillRecord {

    /**
     * Primary key value; because it is primitive, the DAO always binds it, so the row is stored
     * under this value, which is 0 if it was never set.
     */
    private long billId;
    private long billTime;
    /** Not-null value. */
    private String billMonth;
    /**
     * Written with bindLong and read with getInt, so only int-range values survive a round trip.
     */
    private int billState;
    /**
     * Null means no pay time and is stored as SQL NULL, which is distinct from 0.
     */
    private Long billPaytime;
    /**
     * This and every Float field through billGas maps to a nullable REAL column; null is stored as
     * NULL and read back as null, unlike 0f.
     */
    private Float billCondofee;
    private Float billManage;
    private Float billVehicle;
    private Float billCleaning;
    private Float billEqualies;
    private Float billWater;
    private Float billElectricity;
    private Float billGas;
    /**
     * Nullable Integer, stored as NULL when unset.
     */
    private Integer status;

    /**
     * Leaves billMonth null, so setBillMonth must be called before the entity is saved.
     */
    public BillRecord() {
    }

    public BillRecord(long billId) {
        this.billId = billId;
    }

    /**
     * Argument order follows the column order, which BillRecordDao.readEntity relies on when it
     * builds an instance from a cursor.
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
