/*
 * Gson model of one repair request, mapping snake_case keys to the request id, state, serial,
 * type, photos, rating, comment, address, phone, three timestamps, the assigned worker and the
 * result details. It holds data only. Every getter returns its field as stored and every setter
 * replaces it, with no checks or conversions.
 */
package com.cynonex.weiju.evapi.resp.repair;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * 报修item
 */
 
public class RepairRecordResp {
    
    /**
     * A long, so ids above the int range are kept whole.
     */
    @SerializedName("repair_id")
    private long repairId;							//报修id

    /**
     * An int code taken as sent; this class maps it to no names and checks no range.
     */
    @SerializedName("repair_state")
    private int repairState;						//报修状态

    @SerializedName("repair_serial")
    private String repairSerial = "";	//维修单号

    /**
     * The numeric type and its text in repair_typename arrive as separate keys, and nothing here
     * checks that they agree.
     */
    @SerializedName("repair_type")
    private int repairType;							//维修类型值

    @SerializedName("repair_typename")
    private String repairTypeName = "";	//维修类型描述

    @SerializedName("repair_type_detail")
    private String  repairTypeDetail = "";	//维修类型附加字段

    /**
     * No initializer, so the list is null when repair_pics is absent, while an empty JSON array
     * gives an empty list.
     */
    @SerializedName("repair_pics")
    private List<String> repairPics;	//报修照片

    /**
     * Defaults to 0 when the key is absent, which cannot be told apart from a sent value of 0.
     */
    @SerializedName("repair_star")
    private int repairStar;							//维修星级

    /**
     * Unlike serial, type name, type detail, address and phone, which start as empty strings, the
     * comment, worker and deal detail strings have no default and stay null when their keys are
     * absent.
     */
    @SerializedName("repair_comment")
    private String repairComment;						//维修评价文字

    @SerializedName("comment_pics")
    private List<String> commentPic;	//评价照片

    @SerializedName("repair_addr")
    private String repairAddr = "";		//报修地址

    @SerializedName("repair_phone")
    private String repairPhone = "";	//联系电话

    /**
     * The three times are longs that stay 0 when their key is absent; their unit is whatever the
     * server sends, as no conversion happens here.
     */
    @SerializedName("repair_submit_time")
    private long repairSubmitTime;					//提交时间

    @SerializedName("repair_accept_time")
    private long repairAcceptTime;					//接单时间

    @SerializedName("repair_done_time")
    private long repairDoneTime;					//完成时间

    @SerializedName("workman_name")
    private String workmanName;						//服务人员姓名

    @SerializedName("workman_phone")
    private String workmanPhone;						//服务人员联系方式

    @SerializedName("repair_deal_detail")
    private String repairDealDetail;					//维修结果详情

	public long getRepairId() {
		return repairId;
	}

	public int getRepairState() {
		return repairState;
	}

	public String getRepairSerial() {
		return repairSerial;
	}

	public int getRepairType() {
		return repairType;
	}

	public String getRepairTypeName() {
		return repairTypeName;
	}

	public String getRepairTypeDetail() {
		return repairTypeDetail;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show in this object.
	 */
	public List<String> getRepairPics() {
		return repairPics;
	}

	public int getRepairStar() {
		return repairStar;
	}

	public String getRepairComment() {
		return repairComment;
	}

	public List<String> getCommentPic() {
		return commentPic;
	}

	public String getRepairAddr() {
		return repairAddr;
	}

	public String getRepairPhone() {
		return repairPhone;
	}

	public long getRepairSubmitTime() {
		return repairSubmitTime;
	}

	public long getRepairAcceptTime() {
		return repairAcceptTime;
	}

	public long getRepairDoneTime() {
		return repairDoneTime;
	}

	public String getWorkmanName() {
		return workmanName;
	}

	public String getWorkmanPhone() {
		return workmanPhone;
	}

	public String getRepairDealDetail() {
		return repairDealDetail;
	}


	public void setRepairId(long repairId) {
		this.repairId = repairId;
	}

	public void setRepairState(int repairState) {
		this.repairState = repairState;
	}

	public void setRepairSerial(String repairSerial) {
		this.repairSerial = repairSerial;
	}

	public void setRepairType(int repairType) {
		this.repairType = repairType;
	}

	public void setRepairTypeName(String repairTypeName) {
		this.repairTypeName = repairTypeName;
	}

	public void setRepairTypeDetail(String repairTypeDetail) {
		this.repairTypeDetail = repairTypeDetail;
	}

	public void setRepairPics(List<String> repairPics) {
		this.repairPics = repairPics;
	}

	public void setRepairStar(int repairStar) {
		this.repairStar = repairStar;
	}

	public void setRepairComment(String repairComment) {
		this.repairComment = repairComment;
	}

	public void setCommentPic(List<String> commentPic) {
		this.commentPic = commentPic;
	}

	public void setRepairAddr(String repairAddr) {
		this.repairAddr = repairAddr;
	}

	public void setRepairPhone(String repairPhone) {
		this.repairPhone = repairPhone;
	}

	public void setRepairSubmitTime(long repairSubmitTime) {
		this.repairSubmitTime = repairSubmitTime;
	}

	public void setRepairAcceptTime(long repairAcceptTime) {
		this.repairAcceptTime = repairAcceptTime;
	}

	public void setRepairDoneTime(long repairDoneTime) {
		this.repairDoneTime = repairDoneTime;
	}

	public void setWorkmanName(String workmanName) {
		this.workmanName = workmanName;
	}

	public void setWorkmanPhone(String workmanPhone) {
		this.workmanPhone = workmanPhone;
	}

	public void setRepairDealDetail(String repairDealDetail) {
		this.repairDealDetail = repairDealDetail;
	}
    
    
    
}
