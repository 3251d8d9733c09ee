/*
 * Maps one utility bill from JSON through Gson. It holds a month string, an integer state, an id
 * and issue and payment times as longs, a list of named fee items, and eight separate float
 * amounts by category. Every field has a getter and a setter. No code here sums these values or
 * checks the fee list against the category amounts.
 */
package com.cynonex.weiju.evapi.resp.bill;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillListItemResp {
    /**
     * The only string field; it starts empty, while the numeric fields start at 0 when their keys
     * are absent.
     */
    @SerializedName("utilitybill_month")
    private String billMonth = "";

    /**
     * An int code whose meanings this class does not define; it is 0 when utilitybill_state is
     * absent.
     */
    @SerializedName("utilitybill_state")
    private int billState;

    /**
     * The id and both times are longs, so values past the int range still parse.
     */
    @SerializedName("utilitybill_id")
    private long billID;

    @SerializedName("utilitybill_time")
    private long billTime;

    @SerializedName("utilitybill_paytime")
    private long billPaytime;

    /**
     * Has no initializer, so it is null when utilitybill_list is missing. The getter returns the
     * stored list itself rather than a copy, so edits made through it change this object.
     */
    @SerializedName("utilitybill_list")
    private List<BillListFeeItemResp> billFeeList;

    /**
     * Eight float category amounts follow, each bound to its own utilitybill_ key and 0 when that
     * key is absent.
     */
    @SerializedName("utilitybill_condofee")
    private float billCondofee;

    @SerializedName("utilitybill_manage")
    private float billManage;

    @SerializedName("utilitybill_vehicle")
    private float billVehicle;

    @SerializedName("utilitybill_equalies")
    private float billEqualies;

    @SerializedName("utilitybill_water")
    private float billWater;

    @SerializedName("utilitybill_electricity")
    private float billElectricity;

    @SerializedName("utilitybill_gas")
    private float billGas;

    @SerializedName("utilitybill_cleaning")
    private float billCleaning;

    public float getBillCleaning() {
        return billCleaning;
    }

    public float getBillCondofee() {
        return billCondofee;
    }

    public float getBillElectricity() {
        return billElectricity;
    }

    public float getBillEqualies() {
        return billEqualies;
    }

    public List<BillListFeeItemResp> getBillFeeList() {
        return billFeeList;
    }

    public float getBillGas() {
        return billGas;
    }

    public long getBillID() {
        return billID;
    }

    public float getBillManage() {
        return billManage;
    }

    public String getBillMonth() {
        return billMonth;
    }

    public long getBillPaytime() {
        return billPaytime;
    }

    public int getBillState() {
        return billState;
    }

    public long getBillTime() {
        return billTime;
    }

    public float getBillVehicle() {
        return billVehicle;
    }

    public float getBillWater() {
        return billWater;
    }

    public void seBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public void setBillCleaning(float billCleaning) {
        this.billCleaning = billCleaning;
    }

    public void setBillCondofee(long billCondofee) {
        this.billCondofee = billCondofee;
    }

    public void setBillElectricity(float billElectricity) {
        this.billElectricity = billElectricity;
    }

    public void setBillEqualies(float billEqualies) {
        this.billEqualies = billEqualies;
    }

    public void setBillFeeList(List<BillListFeeItemResp> billFeeList) {
        this.billFeeList = billFeeList;
    }

    public void setBillGas(float billGas) {
        this.billGas = billGas;
    }

    public void setBillID(long billID) {
        this.billID = billID;
    }

    public void setBillManage(float billManage) {
        this.billManage = billManage;
    }

    public void setBillPaytime(long billPaytime) {
        this.billPaytime = billPaytime;
    }

    public void setBillState(int billState) {
        this.billState = billState;
    }

    public void setBillTime(long billTime) {
        this.billTime = billTime;
    }

    public void setBillVehicle(float billVehicle) {
        this.billVehicle = billVehicle;
    }

    public void setBillWater(float billWater) {
        this.billWater = billWater;
    }

}
