/*
 * Holds one repair request: its type, contact phone and address, up to four request photos, a
 * state code and the assigned worker. It also keeps three nullable timestamps, and a rating with a
 * comment and up to four comment photos. All data sits in plain fields read and written through
 * getters and setters with no checks, so any value passed in is kept as given. The state and type
 * codes are int constants, and isCompleted is the only method that interprets a field. A copy
 * constructor duplicates another record field by field, and nothing here touches storage or the
 * network.
 */
package com.calterio.weiju.db.base;

public class RepairRecord {
    /**
     * Codes for repairState; within this class only STATE_3 is tested, by isCompleted.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_1 = 1; // 新提交
    public static final int STATE_2 = 2;// 已接受
    public static final int STATE_3 = 3;// 已完成
    public static final int STATE_4 = 4;// 回访中
    public static final int STATE_5 = 5;// 已回访

    /**
     * Codes for repairType; nothing in this class reads them.
     */
    public static final int TYPE_1 = 1; // 公共区域
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Primitive, so a record built with the no-arg constructor has id 0 rather than null.
     */
    private long repairId;
    /**
     * Boxed so the type can be absent; every setter and constructor accepts null here.
     */
    private Integer repairType;
    /**
     * Stored separately from repairType; nothing here keeps the two in agreement.
     */
    private String repairTypeName;
    private String repairSerial;
    private String repairPhone;
    private String repairAddr;
    private String repairTypeDetail;
    /**
     * Four fixed photo slots rather than a list; each is set and read on its own and may be null.
     */
    private String repairPic1;
    private String repairPic2;
    private String repairPic3;
    private String repairPic4;
    /**
     * Nullable state code; isCompleted checks for null before comparing, since unboxing null would
     * throw.
     */
    private Integer repairState;
    private String workmanName;
    private String workmanPhone;
    private String repairDealDetail;

    /**
     * The three milestone times are boxed, so each can be null independently of the others.
     */
    private Long repairSubmitTime;
    private Long repairAcceptTime;
    private Long repairDoneTime;

    private Integer repairStar; // 0-5, 空表示未评价

    /**
     * The comment text and its four photo slots are independent of repairStar; each can be set
     * without the others.
     */
    private String repairComment;
    private String commentPic1;
    private String commentPic2;
    private String commentPic3;
    private String commentPic4;
    private Integer status;

    /**
     * All reference fields start null and repairId starts at 0.
     */
    public RepairRecord() {
        super();
    }

    /**
     * Assigns all 25 fields straight from the arguments in declaration order, without range
     * checks, so a repairStar outside 0 to 5 is stored as given.
     */
    public RepairRecord(long repairId, Integer repairType, String repairTypeName, String repairSerial, String repairPhone, String repairAddr,
            String repairTypeDetail, String repairPic1, String repairPic2, String repairPic3, String repairPic4, Integer repairState, String workmanName,
            String workmanPhone, String repairDealDetail, Long repairSubmitTime, Long repairAcceptTime, Long repairDoneTime, Integer repairStar,
            String repairComment, String commentPic1, String commentPic2, String commentPic3, String commentPic4, Integer status) {
        this.repairId = repairId;
        this.repairType = repairType;
        this.repairTypeName = repairTypeName;
        this.repairSerial = repairSerial;
        this.repairPhone = repairPhone;
        this.repairAddr = repairAddr;
        this.repairTypeDetail = repairTypeDetail;
        this.repairPic1 = repairPic1;
        this.repairPic2 = repairPic2;
        this.repairPic3 = repairPic3;
        this.repairPic4 = repairPic4;
        this.repairState = repairState;
        this.workmanName = workmanName;
        this.workmanPhone = workmanPhone;
        this.repairDealDetail = repairDealDetail;
        this.repairSubmitTime = repairSubmitTime;
        this.repairAcceptTime = repairAcceptTime;
        this.repairDoneTime = repairDoneTime;
        this.repairStar = repairStar;
        this.repairComment = repairComment;
        this.commentPic1 = commentPic1;
        this.commentPic2 = commentPic2;
        this.commentPic3 = commentPic3;
        this.commentPic4 = commentPic4;
        this.status = status;
    }

    /**
     * Copies every field from rec through its getters and setters; rec must not be null. All
     * fields are immutable strings or boxed numbers, so later setter calls on the copy leave rec
     * unchanged.
     */
    public RepairRecord(RepairRecord rec) {
        this.setRepairId(rec.getRepairId());
        this.setRepairType(rec.getRepairType());
        this.setRepairTypeName(rec.getRepairTypeName());
        this.setRepairSerial(rec.getRepairSerial());
        this.setRepairPhone(rec.getRepairPhone());
        this.setRepairAddr(rec.getRepairAddr());
        this.setRepairTypeDetail(rec.getRepairTypeDetail());
        this.setRepairPic1(rec.getRepairPic1());
        this.setRepairPic2(rec.getRepairPic2());
        this.setRepairPic3(rec.getRepairPic3());
        this.setRepairPic4(rec.getRepairPic4());
        this.setRepairState(rec.getRepairState());
        this.setWorkmanName(rec.getWorkmanName());
        this.setWorkmanPhone(rec.getWorkmanPhone());
        this.setRepairDealDetail(rec.getRepairDealDetail());
        this.setRepairSubmitTime(rec.getRepairSubmitTime());
        this.setRepairAcceptTime(rec.getRepairAcceptTime());
        this.setRepairDoneTime(rec.getRepairDoneTime());
        this.setRepairDoneTime(rec.getRepairDoneTime());
        this.setRepairStar(rec.getRepairStar());
        this.setRepairComment(rec.getRepairComment());
        this.setCommentPic1(rec.getCommentPic1());
        this.setCommentPic2(rec.getCommentPic2());
        this.setCommentPic3(rec.getCommentPic3());
        this.setCommentPic4(rec.getCommentPic4());
        this.setStatus(rec.getStatus());
    }

    /**
     * Takes a primitive, so passing a null Long would throw when it is unboxed.
     */
    public void setRepairId(long repairId) {
        this.repairId = repairId;
    }

    /**
     * No check against the STATE_ codes; any Integer, including null, is stored.
     */
    public void setRepairState(Integer repairState) {
        this.repairState = repairState;
    }

    public void setRepairType(Integer repairType) {
        this.repairType = repairType;
    }

    public String getCommentPic4() {
        return commentPic4;
    }

    public void setRepairAddr(String repairAddr) {
        this.repairAddr = repairAddr;
    }

    public String getRepairAddr() {
        return this.repairAddr;
    }

    public void setRepairDealDetail(String repairDealDetail) {
        this.repairDealDetail = repairDealDetail;
    }

    public void setRepairPhone(String repairPhone) {
        this.repairPhone = repairPhone;
    }

    public void setRepairPic1(String repairPic1) {
        this.repairPic1 = repairPic1;
    }

    public long getRepairId() {
        return this.repairId;
    }

    public String getRepairPhone() {
        return this.repairPhone;
    }

    public String getRepairPic1() {
        return this.repairPic1;
    }

    public void setRepairSerial(String repairSerial) {
        this.repairSerial = repairSerial;
    }

    public void setRepairTypeDetail(String repairTypeDetail) {
        this.repairTypeDetail = repairTypeDetail;
    }

    public void setRepairTypeName(String repairTypeName) {
        this.repairTypeName = repairTypeName;
    }

    public String getRepairSerial() {
        return this.repairSerial;
    }

    public void setWorkmanPhone(String workmanPhone) {
        this.workmanPhone = workmanPhone;
    }

    /**
     * May return null; callers that unbox it to int would throw, which isCompleted avoids.
     */
    public Integer getRepairState() {
        return this.repairState;
    }

    /**
     * Boxed, so null comes back when no submit time was set.
     */
    public Long getRepairSubmitTime() {
        return repairSubmitTime;
    }

    public Integer getRepairType() {
        return repairType;
    }

    /**
     * Lists every field, including phone numbers and the worker's name, so the output may carry
     * contact details.
     */
    @Override
    public String toString() {
        return "RepairRecord [repairId=" + repairId + ", repairType=" + repairType + ", repairTypeName=" + repairTypeName + ", repairSerial=" + repairSerial
                + ", repairPhone=" + repairPhone + ", repairAddr=" + repairAddr + ", repairTypeDetail=" + repairTypeDetail + ", repairPic1=" + repairPic1
                + ", repairPic2=" + repairPic2 + ", repairPic3=" + repairPic3 + ", repairPic4=" + repairPic4 + ", repairState=" + repairState
                + ", workmanName=" + workmanName + ", workmanPhone=" + workmanPhone + ", repairDealDetail=" + repairDealDetail + ", repairSubmitTime="
                + repairSubmitTime + ", repairAcceptTime=" + repairAcceptTime + ", repairDoneTime=" + repairDoneTime + ", repairStar=" + repairStar
                + ", repairComment=" + repairComment + ", commentPic1=" + commentPic1 + ", commentPic2=" + commentPic2 + ", commentPic3=" + commentPic3
                + ", commentPic4=" + commentPic4 + ", status=" + status + "]";
    }

    public String getRepairTypeDetail() {
        return this.repairTypeDetail;
    }

    public String getRepairTypeName() {
        return this.repairTypeName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getWorkmanName() {
        return this.workmanName;
    }

    public String getWorkmanPhone() {
        return this.workmanPhone;
    }

    /**
     * Checks for null before unboxing. For example, null gives false and 3 gives true, while 4 or
     * 5 give false even though those codes are numbered after STATE_3.
     */
    public boolean isCompleted() {
        return this.repairState != null && this.repairState == STATE_3;
    }

    /**
     * Key-only constructor; every other field stays null.
     */
    public RepairRecord(long repairId) {
        this.repairId = repairId;
    }

    /**
     * Each time setter accepts null, which clears that time.
     */
    public void setRepairAcceptTime(Long repairAcceptTime) {
        this.repairAcceptTime = repairAcceptTime;
    }

    public void setRepairDoneTime(Long repairDoneTime) {
        this.repairDoneTime = repairDoneTime;
    }

    public void setRepairSubmitTime(Long repairSubmitTime) {
        this.repairSubmitTime = repairSubmitTime;
    }

    public void setCommentPic4(String commentPic4) {
        this.commentPic4 = commentPic4;
    }

    public Long getRepairAcceptTime() {
        return this.repairAcceptTime;
    }

    public void setRepairComment(String repairComment) {
        this.repairComment = repairComment;
    }

    public String getRepairComment() {
        return this.repairComment;
    }

    public String getRepairDealDetail() {
        return this.repairDealDetail;
    }

    public Long getRepairDoneTime() {
        return repairDoneTime;
    }

    public void setRepairPic2(String repairPic2) {
        this.repairPic2 = repairPic2;
    }

    public void setRepairPic3(String repairPic3) {
        this.repairPic3 = repairPic3;
    }

    public void setRepairPic4(String repairPic4) {
        this.repairPic4 = repairPic4;
    }

    public String getRepairPic2() {
        return this.repairPic2;
    }

    public String getRepairPic3() {
        return this.repairPic3;
    }

    public String getRepairPic4() {
        return this.repairPic4;
    }

    public void setWorkmanName(String workmanName) {
        this.workmanName = workmanName;
    }

    /**
     * Returned as stored, so the 0 to 5 range noted on the field holds only if every writer keeps
     * it.
     */
    public Integer getRepairStar() {
        return this.repairStar;
    }

    public void setRepairStar(Integer repairStar) {
        this.repairStar = repairStar;
    }

    public String getCommentPic2() {
        return this.commentPic2;
    }

    public String getCommentPic3() {
        return this.commentPic3;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCommentPic1() {
        return this.commentPic1;
    }

    public void setCommentPic2(String commentPic2) {
        this.commentPic2 = commentPic2;
    }

    public void setCommentPic3(String commentPic3) {
        this.commentPic3 = commentPic3;
    }

    public void setCommentPic1(String commentPic1) {
        this.commentPic1 = commentPic1;
    }

}
