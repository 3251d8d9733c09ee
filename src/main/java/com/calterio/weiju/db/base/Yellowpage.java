/*
 * Holds one row of the yellowpage_list table as a mutable object. YellowpageDao builds instances
 * through the full constructor when reading a cursor, refills existing ones through the setters,
 * and reads the getters when binding an insert or update.
 */
package com.calterio.weiju.db.base;

public class Yellowpage {

    /**
     * Primitive long, so it is 0 until set and never null. The DAO uses it as the row key and
     * overwrites it with the SQLite row id after an insert.
     */
    private long ypId;
    private String ypName;
    private String ypAddr;
    private String ypPhone;
    private String ypHomepage;
    private String ypNote;
    private String ypLogo;
    /**
     * ypType and status are boxed so that a NULL column reads back as null rather than 0. The DAO
     * binds them only when they are non-null.
     */
    private Integer ypType;
    private String ypTypeName;
    private Integer status;

    public Yellowpage() {
    }

    public Yellowpage(long ypId) {
        this.ypId = ypId;
    }

    /**
     * Argument order matches the table's column order, which readEntity relies on when it passes
     * cursor values positionally.
     */
    public Yellowpage(long ypId, String ypName, String ypAddr, String ypPhone, String ypHomepage, String ypNote, String ypLogo, Integer ypType, String ypTypeName, Integer status) {
        this.ypId = ypId;
        this.ypName = ypName;
        this.ypAddr = ypAddr;
        this.ypPhone = ypPhone;
        this.ypHomepage = ypHomepage;
        this.ypNote = ypNote;
        this.ypLogo = ypLogo;
        this.ypType = ypType;
        this.ypTypeName = ypTypeName;
        this.status = status;
    }

    public long getYpId() {
        return ypId;
    }

    public void setYpId(long ypId) {
        this.ypId = ypId;
    }

    public String getYpName() {
        return ypName;
    }

    public void setYpName(String ypName) {
        this.ypName = ypName;
    }

    public String getYpAddr() {
        return ypAddr;
    }

    public void setYpAddr(String ypAddr) {
        this.ypAddr = ypAddr;
    }

    public String getYpPhone() {
        return ypPhone;
    }

    public void setYpPhone(String ypPhone) {
        this.ypPhone = ypPhone;
    }

    public String getYpHomepage() {
        return ypHomepage;
    }

    public void setYpHomepage(String ypHomepage) {
        this.ypHomepage = ypHomepage;
    }

    public String getYpNote() {
        return ypNote;
    }

    public void setYpNote(String ypNote) {
        this.ypNote = ypNote;
    }

    public String getYpLogo() {
        return ypLogo;
    }

    public void setYpLogo(String ypLogo) {
        this.ypLogo = ypLogo;
    }

    public Integer getYpType() {
        return ypType;
    }

    public void setYpType(Integer ypType) {
        this.ypType = ypType;
    }

    public String getYpTypeName() {
        return ypTypeName;
    }

    public void setYpTypeName(String ypTypeName) {
        this.ypTypeName = ypTypeName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
