/*
 * A mutable bean for one row of apartment_family, keyed by accId, with four optional text fields.
 * ApartmentFamilyDao builds it through the five-argument constructor and refills it through the
 * setters.
 */
package com.calterio.weiju.db.base;

public class ApartmentFamily {
	/**
	 * A primitive long, so an instance built with the no-argument constructor has key 0, never
	 * null.
	 */
	private long accId;
	private String accNickname;
	private String accPortrait;
	private String accKey;
	private String accPhone;

	public ApartmentFamily() {
	}

	public long getAccId() {
		return accId;
	}

	public void setAccNickname(String accNickname) {
		this.accNickname = accNickname;
	}

	public String getAccKey() {
		return accKey;
	}

	public void setAccPortrait(String accPortrait) {
		this.accPortrait = accPortrait;
	}

	public String getAccPortrait() {
		return accPortrait;
	}

	public ApartmentFamily(long accId) {
		this.accId = accId;
	}

	public void setAccId(long accId) {
		this.accId = accId;
	}

	public String getAccNickname() {
		return accNickname;
	}

	public void setAccPhone(String accPhone) {
		this.accPhone = accPhone;
	}

	public String getAccPhone() {
		return accPhone;
	}

	public void setAccKey(String accKey) {
		this.accKey = accKey;
	}

	/**
	 * The parameter order matches the DAO's column indexes 0 to 4, which readEntity relies on by
	 * position.
	 */
	public ApartmentFamily(long accId, String accNickname,
			String accPortrait, String accKey, String accPhone) {
		this.accId = accId;
		this.accNickname = accNickname;
		this.accPortrait = accPortrait;
		this.accKey = accKey;
		this.accPhone = accPhone;
	}

}
