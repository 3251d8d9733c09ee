/*
 * Holds one account row as plain mutable fields: a key, a token, profile details, and two groups
 * of linked identity fields, each with an id, nickname and portrait. AccountDao fills instances
 * through the full constructor or the setters, and writes them back through the getters, so each
 * field maps to one column of the account table. Nothing here is validated, so any field may be
 * null, including the ones the table requires.
 */
package com.cynonex.weiju.db.base;

public class Account {

    /**
     * Primary key of the account table. AccountDao also returns it as the entity key and binds it
     * without a null check, so it must be set before insert.
     */
    private String accKey;
    /**
     * Maps to a NOT NULL column and is bound unconditionally, so like accKey it must be non-null
     * when saved.
     */
    private String accToken;
    private String accUsername;
    private String accNickname;
    private String accPhonenum;
    private String accPortrait;
    /**
     * Boxed so that a NULL ACC_SEX column reads back as null rather than 0.
     */
    private Integer accSex;
    private String wxGuid;
    private String wxNickname;
    private String wxPortrait;
    private String qqGuid;
    private String qqNickname;
    private String qqPortrait;

    public Account() {
    }

    /**
     * Leaves every other field null, so the instance cannot be inserted until accToken is also
     * set.
     */
    public Account(String accKey) {
        this.accKey = accKey;
    }

    /**
     * Argument order matches columns 0 to 12, which AccountDao.readEntity relies on when it passes
     * cursor values by position.
     */
    public Account(String accKey, String accToken, String accUsername, String accNickname, String accPhonenum, String accPortrait, Integer accSex, String wxGuid, String wxNickname, String wxPortrait, String qqGuid, String qqNickname, String qqPortrait) {
        this.accKey = accKey;
        this.accToken = accToken;
        this.accUsername = accUsername;
        this.accNickname = accNickname;
        this.accPhonenum = accPhonenum;
        this.accPortrait = accPortrait;
        this.accSex = accSex;
        this.wxGuid = wxGuid;
        this.wxNickname = wxNickname;
        this.wxPortrait = wxPortrait;
        this.qqGuid = qqGuid;
        this.qqNickname = qqNickname;
        this.qqPortrait = qqPortrait;
    }

    public String getAccKey() {
        return accKey;
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public String getAccUsername() {
        return accUsername;
    }

    public void setAccUsername(String accUsername) {
        this.accUsername = accUsername;
    }

    public String getAccNickname() {
        return accNickname;
    }

    public void setAccNickname(String accNickname) {
        this.accNickname = accNickname;
    }

    public String getAccPhonenum() {
        return accPhonenum;
    }

    public void setAccPhonenum(String accPhonenum) {
        this.accPhonenum = accPhonenum;
    }

    public String getAccPortrait() {
        return accPortrait;
    }

    public void setAccPortrait(String accPortrait) {
        this.accPortrait = accPortrait;
    }

    public Integer getAccSex() {
        return accSex;
    }

    public void setAccSex(Integer accSex) {
        this.accSex = accSex;
    }

    public String getWxGuid() {
        return wxGuid;
    }

    public void setWxGuid(String wxGuid) {
        this.wxGuid = wxGuid;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getWxPortrait() {
        return wxPortrait;
    }

    public void setWxPortrait(String wxPortrait) {
        this.wxPortrait = wxPortrait;
    }

    public String getQqGuid() {
        return qqGuid;
    }

    public void setQqGuid(String qqGuid) {
        this.qqGuid = qqGuid;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getQqPortrait() {
        return qqPortrait;
    }

    public void setQqPortrait(String qqPortrait) {
        this.qqPortrait = qqPortrait;
    }

}
