/*
 * Holds one photo post as stored locally: plain columns plus two JSON texts, one for the posting
 * account and one for the picture list, each mirrored by a parsed object. The full constructor and
 * setAccountJson/setResListJson parse the text into accountResp and resListResp, with null or
 * empty text giving null. setAccountResp and setResListResp go the other way, serialising a
 * non-null object back to text via EvApiInterface. Writing either side through these methods keeps
 * the pair in step; the key-only and no-arg constructors leave both parsed fields null.
 */
package com.calterio.weiju.db.base;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiInterface;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;

import java.util.List;

/**
 * 相片空间数据切片
 */
public class PhotoRecord {

    public static final int VISIBILITY_PUBLIC = 0;
    public static final int VISIBILITY_PRIVATE = 1;

    /**
     * Local row key, boxed so null can mean not yet inserted; the DAO fills it from the new row id
     * after an insert.
     */
    private Long recordId;

    /**
     * 相片ID
     */
    private long remoteId;

    /**
     * 相册ID
     */
    private String groupId;

    /**
     * 提交时间
     */
    private long submitTime;

    private String place;
    private String description;
    private int supports; // 点赞数
    private int resCount;// 图片数量

    private int isPrivate;// 是否可见

    /**
     * Serialised account object as persisted; accountResp is its parsed counterpart.
     */
    private String accountJson;

    private String resListJson;

    private String accountKey;

    private boolean isLike;

    /**
     * Nullable, unlike the other numeric fields, matching the one nullable data column in the DAO.
     */
    private Integer status;

    /**
     * Parsed forms of the two JSON fields; they have no columns of their own and are rebuilt from
     * the text whenever a row is read.
     */
    private AccountDetailResp accountResp;
    private List<PhotoRecordResListItem> resListResp;

    public PhotoRecord() {}

    /**
     * Parameter order matches the DAO column order 0 to 13, and readEntity passes cursor values
     * straight in, so reordering either side would misassign fields.
     */
    public PhotoRecord(Long recordId, long remoteId, String groupId, long submitTime, String place, String description, int supports, int resCount,
            int isPrivate, String accountJson, String resListJson, String accountKey, boolean isLike, Integer status) {
        this.recordId = recordId;
        this.remoteId = remoteId;
        this.groupId = groupId;
        this.submitTime = submitTime;
        this.place = place;
        this.description = description;
        this.supports = supports;
        this.resCount = resCount;
        this.isPrivate = isPrivate;
        this.accountJson = accountJson;
        this.resListJson = resListJson;
        this.accountKey = accountKey;
        this.isLike = isLike;
        this.status = status;
        // TextUtils.isEmpty covers both null and "", so in this constructor the parsers only see
        // non-empty text.
        if (!TextUtils.isEmpty(accountJson)) {
            accountResp = AccountDetailResp.create(accountJson);
        } else {
            accountResp = null;
        }
        if (!TextUtils.isEmpty(resListJson)) {
            resListResp = PhotoRecordResListItem.str2List(resListJson);
        } else {
            resListResp = null;
        }
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getRecordId() {
        return recordId;
    }

    public boolean isLike() {
        return isLike;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public String getPlace() {
        return place;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public int getResCount() {
        return resCount;
    }

    public List<PhotoRecordResListItem> getResListResp() {
        return resListResp;
    }

    public String getResListJson() {
        return resListJson;
    }

    public Integer getStatus() {
        return status;
    }

    public int getSupports() {
        return supports;
    }

    @Override
    public String toString() {
        return "PhotoRecord [id=" + recordId + ", remoteID=" + remoteId + ", groupId=" + groupId + ", submitTime=" + submitTime + ", place=" + place
                + ", description=" + description + ", supports=" + supports + ", resCount=" + resCount + ", isPrivate=" + isPrivate + ", accountJson="
                + accountJson + ", resListJson=" + resListJson + ", status=" + status + ", accountResp=" + accountResp + ", resListResp=" + resListResp + "]";
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    /**
     * Key-only constructor: every other field keeps its default, so the strings and both parsed
     * objects are null.
     */
    public PhotoRecord(Long recordId) {
        this.recordId = recordId;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Called by the DAO when refreshing a row in place, so the list is re-parsed from the stored
     * text on each refresh.
     */
    public void setResListJson(String resListJson) {
        this.resListJson = resListJson;
        if (TextUtils.isEmpty(resListJson)) {
            resListResp = null;
        } else {
            resListResp = PhotoRecordResListItem.str2List(resListJson);
        }
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public AccountDetailResp getAccountResp() {
        return accountResp;
    }

    public String getAccountJson() {
        return accountJson;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setAccountJson(String accountJson) {
        this.accountJson = accountJson;
        if (TextUtils.isEmpty(accountJson)) {
            accountResp = null;
        } else {
            accountResp = AccountDetailResp.create(accountJson);
        }
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * A non-null object is also serialised into accountJson, so the next save writes what was set
     * here.
     */
    public void setAccountResp(AccountDetailResp accountResp) {
        this.accountResp = accountResp;
        if (accountResp != null) {
            this.accountJson = EvApiInterface.instance().jsonObj2Str(accountResp);
        }
    }

    /**
     * Same pairing as setAccountResp: a non-null list is serialised into resListJson.
     */
    public void setResListResp(List<PhotoRecordResListItem> resListResp) {
        this.resListResp = resListResp;
        if (resListResp != null) {
            this.resListJson = EvApiInterface.instance().jsonObj2Str(resListResp);
        }
    }
}
