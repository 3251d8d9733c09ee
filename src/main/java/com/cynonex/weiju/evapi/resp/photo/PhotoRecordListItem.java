/*
 * Gson model of one record in a photo record list, including the nested author account and its
 * media resource items. Gson fills it through the implicit no-arg constructor, so fields with
 * initializers keep them when a key is absent. place, groupId and description then stay empty
 * strings and resCount stays 0. accountResp and resListResp stay null, and the other numbers
 * default to 0.
 */
package com.cynonex.weiju.evapi.resp.photo;

import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoRecordListItem 
{	
    /**
     * Bound to the JSON key "Id" with a capital I, unlike every other key here, which is
     * lower-case.
     */
    @SerializedName("Id")
    private int Id;        //条目id

    @SerializedName("account")
    private AccountDetailResp accountResp;		//图文作者

    @SerializedName("isprivate")
    private int isPrivate;   //是否只自己可见

    @SerializedName("place")
    private String place = "";   //地点

    @SerializedName("group_id")
    private String groupId = "";   //户号

    @SerializedName("submit_time")
    private long submitTime;   //提交时间

    @SerializedName("description")
    private String description = "";		//描述

    /**
     * Read from res_count on its own rather than computed from res_list, so it need not equal the
     * list's size; nothing here keeps the two in step.
     */
    @SerializedName("res_count")
    private int resCount = 0;  //资源总数

    @SerializedName("res_list")
    private List<PhotoRecordResListItem> resListResp;     //item列表

    @SerializedName("supports")
    private int supports;   //点赞数

    public AccountDetailResp getAccountResp() {
        return accountResp;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getId() {
        return Id;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public String getPlace() {
        return place;
    }

    public int getResCount() {
        return resCount;
    }

    /**
     * Returns the stored list itself, or null when res_list was absent; callers should null-check
     * before iterating.
     */
    public List<PhotoRecordResListItem> getResListResp() {
        return resListResp;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public int getSupports() {
        return supports;
    }

    public void setAccountResp(AccountDetailResp accountResp) {
        this.accountResp = accountResp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The parameter is lower-case id, so the bare assignment already reaches the field Id without
     * a this prefix.
     */
    public void setId(int id) {
        Id = id;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public void setResListResp(List<PhotoRecordResListItem> resListResp) {
        this.resListResp = resListResp;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }
}
