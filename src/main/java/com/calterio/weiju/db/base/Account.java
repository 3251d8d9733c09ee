/*
 * Holds one account row: key and token, profile fields, and optional WeChat and QQ identity
 * fields, which AccountDao maps column by column. AccountDao.readEntity calls the
 * thirteen-argument constructor in column order, and bindValues reads the getters. accKey and
 * accToken map to NOT NULL columns, so both must be set before the entity is saved.
 */
package com.calterio.weiju.db.base;

public class Account {
    /**
     * Primary key of the account table and the value AccountDao.getKey returns.
     */
    private String accKey;
    /**
     * Bound without a null check, so a null token makes saving throw.
     */
    private String accToken;
    private String accUsername;
    private String accNickname;
    private String accPhonenum;
    private String accPortrait;
    /**
     * Boxed so that a NULL ACC_SEX column stays null instead of reading as 0.
     */
    private Integer accSex;
    //微信相关
    private String wxGuid;
    private String wxNickname;
    private String wxPortrait;
    //QQ相关
    private String qqGuid;
    private String qqNickname;
    private String qqPortrait;

    public Account() {
    }

    public String getAccKey() {
		return accKey;
	}

	public String getAccNickname() {
		return accNickname;
	}

	public String getAccPhonenum() {
		return accPhonenum;
	}

	public String getAccPortrait() {
		return accPortrait;
	}

	public void setAccToken(String accToken) {
		this.accToken = accToken;
	}

	public String getAccToken() {
		return accToken;
	}

	public String getAccUsername() {
		return accUsername;
	}

	public String getQqGuid() {
		return qqGuid;
	}

	public String getQqNickname() {
		return qqNickname;
	}
	
	public void setWxGuid(String wxGuid) {
		this.wxGuid = wxGuid;
	}

	public String getWxGuid() {
		return wxGuid;
	}

	public String getWxNickname() {
		return wxNickname;
	}

	public String getWxPortrait() {
		return wxPortrait;
	}

	public void setQqPortrait(String qqPortrait) {
		this.qqPortrait = qqPortrait;
	}

	public String getQqPortrait() {
		return qqPortrait;
	}

	/**
	 * Leaves accToken null, so setAccToken must be called before this object can be saved.
	 */
	public Account(String accKey) {
		this.accKey = accKey;
	}

	public void setAccKey(String accKey) {
		this.accKey = accKey;
	}

	public void setAccNickname(String accNickname) {
		this.accNickname = accNickname;
	}

	public void setAccPhonenum(String accPhonenum) {
		this.accPhonenum = accPhonenum;
	}

	public void setAccPortrait(String accPortrait) {
		this.accPortrait = accPortrait;
	}

	public Integer getAccSex() {
		return accSex;
	}

	public void setAccUsername(String accUsername) {
		this.accUsername = accUsername;
	}

	public void setQqGuid(String qqGuid) {
		this.qqGuid = qqGuid;
	}

	public void setQqNickname(String qqNickname) {
		this.qqNickname = qqNickname;
	}

	public void setWxNickname(String wxNickname) {
		this.wxNickname = wxNickname;
	}

	public void setWxPortrait(String wxPortrait) {
		this.wxPortrait = wxPortrait;
	}

	public void setAccSex(Integer accSex) {
		this.accSex = accSex;
	}

	/**
	 * Parameter order must match column indices 0 to 12 in AccountDao, since readEntity passes
	 * cursor values positionally; swapping two same-typed parameters would silently swap fields.
	 */
	public Account(String accKey, String accToken, String accUsername,
			String accNickname, String accPhonenum, String accPortrait,
			Integer accSex, String wxGuid, String wxNickname,
			String wxPortrait, String qqGuid, String qqNickname,
			String qqPortrait) {
		super();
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

}
