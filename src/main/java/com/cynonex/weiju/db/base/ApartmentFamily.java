/*
 * Plain data holder for one member of a family: account id, nickname, portrait thumbnail URL,
 * lookup key and phone number, each read and written through a getter and setter with no checks.
 */
package com.cynonex.weiju.db.base;

/** 家庭成员数据表，记录一个家庭中成员信息 */

public class ApartmentFamily {

    /** 记录在家庭中成员的 ID */
    private long accId;
    
    /** 成员的昵称 */
    private String accNickname;
    
    /** 成员昵称的缩略头像URL */
    private String accPortrait;
    
    /** 成员的查询 KEY 值 */
    private String accKey;
    
    /** 成员的手机号码 */
    private String accPhone;

    /**
     * Leaves accId at 0 and all String fields null.
     */
    public ApartmentFamily() {
    }

    /**
     * Sets only the id; the four String fields stay null until set.
     */
    public ApartmentFamily(long accId) {
        this.accId = accId;
    }

    /**
     * Fills every field in declaration order; null Strings are stored as given.
     */
    public ApartmentFamily(long accId, String accNickname, String accPortrait, String accKey, String accPhone) {
        this.accId = accId;
        this.accNickname = accNickname;
        this.accPortrait = accPortrait;
        this.accKey = accKey;
        this.accPhone = accPhone;
    }

    public long getAccId() {
        return accId;
    }

    public void setAccId(long accId) {
        this.accId = accId;
    }

    public String getAccNickname() {
        return accNickname;
    }

    public void setAccNickname(String accNickname) {
        this.accNickname = accNickname;
    }

    public String getAccPortrait() {
        return accPortrait;
    }

    public void setAccPortrait(String accPortrait) {
        this.accPortrait = accPortrait;
    }

    public String getAccKey() {
        return accKey;
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public String getAccPhone() {
        return accPhone;
    }

    public void setAccPhone(String accPhone) {
        this.accPhone = accPhone;
    }

}
