/*
 * Loads, submits and updates repair records, keeping a local database copy of what the server
 * returns. dispatch maps action codes 417 to 426 to one operation each; network operations attach
 * a listener that writes the response, result and pending back into this loader, and list or
 * single responses are merged into RepairRecord rows through mergeRespToRecord and saved. Whatever
 * list ends up in repairRecords is what getRecords returns, with date header entries inserted when
 * args carry extra.group. submitRepair first uploads any photos through the Qiniu UploadManager,
 * waiting on a callback flag for each file.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.repair.RepairListRequest;
import com.cynonex.weiju.evapi.request.repair.RepairQueryRequest;
import com.cynonex.weiju.evapi.request.repair.RepairSubmitRequest;
import com.cynonex.weiju.evapi.request.repair.RepairTypelistRequest;
import com.cynonex.weiju.evapi.request.repair.RepairUpdateRequest;
import com.cynonex.weiju.evapi.request.repair.RepairUrgeRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairListResp;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;
import com.cynonex.weiju.evapi.resp.repair.RepairTypelistResp;
import com.calterio.weiju.db.base.RepairRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.RepairRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 报修Loader
 */
public class RepairLoader extends WeijuLoader {

    // 网络请求相关
    RepairListResp repairListResp;
    /**
     * Set by SubmitListener; submitRepair merges it into the database after the request.
     */
    RepairRecordResp repairResp;
    public RepairTypelistResp repairTypelistResp; // 报修类型获取返回
    // 本地记录与分组参数
    private List<RepairRecord> repairRecords; // 本地记录列表
    /**
     * Time of the last inserted date header; loaded from extra.time by the local loaders and
     * compared against each record's submit time in insertDateHeaders.
     */
    long lastTime = 0; // 上一次记录的时间

    // 图片上传相关
    private static final int MAX_PIC_WIDTH = 1280;
    private static final int MAX_PIC_HEIGHT = 1280;
    private static final String REPAIR_PIC_NAME = "repair.jpg";
    /**
     * uploadPics creates this directory before uploading if it does not exist.
     */
    private static final String TEMP_DIR = FileStorageUtility.getAppStorageDirectory()
            + ".temp/";
    private static final String TEMP_PIC_PATH = TEMP_DIR
            + REPAIR_PIC_NAME;
    public String uploadKey = null;
    /**
     * Both flags are volatile so that writes made in upCompletionHandler are seen by the polling
     * loop in uploadPics.
     */
    private volatile boolean uploading = false; // 是否正在上传
    private volatile boolean uploadFailed = false; // 是否上传失败

    public RepairLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int action) {
        switch (action) {
        case 417:
            submitRepair();
            break;
        case 418:
            loadLocalGroupedRecords();
            break;
        case 419:
            loadLocalRecords();
            break;
        case 420:
            requestRecordList(true);
            break;
        case 421:
            requestRecordList(false);
            break;
        case 422:
            loadRecordById();
            break;
        case 423:
            queryRepair();
            break;
        case 424:
            evaluateRepair();
            break;
        case 425:
            urgeRepair();
            break;
        case 426:
            requestRepairTypes();
            break;

        default:
            break;
        }

        // Grouping runs after any action, not just the local loads, so a list built by a network
        // action is also grouped when extra.group is true.
        boolean group = args != null && args.getBoolean("extra.group", false);

        if (group) {
            insertDateHeaders();
        }
    }

    /**
     * 将报修记录分组至列表中
     */
    private void insertDateHeaders() {
        if (repairRecords == null || repairRecords.isEmpty()) {
            return;
        }

        List<RepairRecord> groupedList = new ArrayList<RepairRecord>();

        for (RepairRecord record : repairRecords) {
            long currentTime = record.getRepairSubmitTime();

            // A placeholder is inserted only when DateUtility.isSameDay reports a different day
            // from lastTime and the record is not completed; only then does lastTime move to this
            // record's time, so a completed record never advances it.
            if (!DateUtility.isSameDay(lastTime, currentTime)) {
                if (!record.isCompleted()) {
                    lastTime = currentTime;
                    // The placeholder is a copy of the record with status 7, placed immediately
                    // before the record itself; the record is always kept.
                    RepairRecord placeholder = new RepairRecord(record); // 对象复制
                    placeholder.setStatus(7);
                    groupedList.add(placeholder);
                }
            }

            groupedList.add(record);
        }

        repairRecords = groupedList;
    }

    /**
     * 根据Id从本地数据库获取报修记录
     */
    private void loadRecordById() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // A missing id gives code 515 and an unknown id gives OPERATION_FAILED; on success
        // repairRecords holds just that one record.
        if (!args.containsKey("extra.repair.query.id")) {
            result = new WeijuResult(515,
                    "no repair id.");
            return;
        }

        long id = args.getLong("extra.repair.query.id");
        RepairRecord record = RepairRecordHelper.getInstance(context)
                .findById(id);
        if (record == null) {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
            return;
        }

        repairRecords = new ArrayList<RepairRecord>();
        repairRecords.add(record);

        result = new WeijuResult(1);
    }

    /*
     * 查询报修单
     */
    private void queryRepair() {
        RepairQueryRequest request = null;

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // An id takes precedence over a serial when both keys are present.
        if (args.containsKey("extra.repair.query.id")) {
            long id = args.getLong("extra.repair.query.id");
            request = new RepairQueryRequest(id);
        } else if (args.containsKey("extra.repair.query.serial")) {
            String serial = args.getString("extra.repair.query.serial");
            request = new RepairQueryRequest(serial);
        } else {
            result = new WeijuResult(515,
                    "no repair id or serial.");
            return;
        }

        request.addRequestListener(new QueryListener(this, request));
        startRequest(request);

        // The reply is merged into the database only when result reports a local code after
        // startRequest returns; storeListResponse also replaces repairRecords with the merged
        // list.
        if (result.isLocalCode()) {
            storeListResponse(repairListResp);
        }
    }

    /**
     * 从本地数据库中加载报修列表&获取指定时间戳
     */
    private void loadLocalRecords() {
        // extra.time seeds lastTime, which insertDateHeaders uses as the time of the previous
        // header; listPending supplies the records.
        lastTime = args.getLong("extra.time", 0);
        repairRecords = RepairRecordHelper.getInstance(context).listPending();
        result = new WeijuResult(1);
    }

    /**
     * 网络 - 报修评论
     */
    private void evaluateRepair() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // Repair id and star are required (code 515 if either is absent); the comment defaults to
        // an empty string.
        if (!args.containsKey("extra.repair.eval.repairid")) {
            result = new WeijuResult(515,
                    "no repair id.");
            return;
        }
        long id = args.getLong("extra.repair.eval.repairid");

        if (!args.containsKey("extra.repair.eval.repairstar")) {
            result = new WeijuResult(515,
                    "no repair star.");
            return;
        }
        int star = args.getInt("extra.repair.eval.repairstar");

        String comment = "";
        if (args.containsKey("extra.repair.eval.repaircomment")) {
            comment = args.getString("extra.repair.eval.repaircomment");
        }

        RepairUpdateRequest request = new RepairUpdateRequest(id);
        request.setRepairStar(star);
        request.setRepairComment(comment);
        // UpdateListener only sets result and pending, so an evaluation is not written to the
        // local database here.
        request.addRequestListener(new UpdateListener(this, request));
        startRequest(request);
    }

    /**
     * 获取 - 报修类型
     */
    public void requestRepairTypes() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // The response lands in repairTypelistResp via TypelistListener and nothing is saved
        // locally; args are not read beyond the null check.
        RepairTypelistRequest request = new RepairTypelistRequest();
        request.addRequestListener(new TypelistListener(this, request));
        startRequest(request);
    }

    /**
     * 网络 - 报修催办
     */
    public void urgeRepair() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.repair.urge.repairid")) {
            result = new WeijuResult(515,
                    "no repair id.");
            return;
        }
        long id = args.getLong("extra.repair.urge.repairid");

        // As with evaluation, UrgeListener ignores the returned record, so local rows are not
        // changed.
        RepairUrgeRequest request = new RepairUrgeRequest(id);
        request.addRequestListener(new UrgeListener(this, request));
        startRequest(request);
    }

    /**
     * 网络 - 提交报修原始记录
     */
    private void submitRepair() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // Type and phone are required (code 515 if absent); description, address and photos are
        // optional, and Bundle returns null for them when absent.
        if (!args.containsKey("extra.repair.submit.type")) {
            result = new WeijuResult(515,
                    "no repair type.");
            return;
        }
        int type = args.getInt("extra.repair.submit.type");

        if (!args.containsKey("extra.repair.submit.phone")) {
            result = new WeijuResult(515,
                    "no repair phone.");
            return;
        }
        String phone = args.getString("extra.repair.submit.phone");

        String description = args.getString("extra.repair.submit.description");
        String addr = args.getString("extra.repair.submit.addr");
        ArrayList<String> photos = args
                .getStringArrayList("extra.repair.submit.pics");

        // 如果含有图片名但是图片上传时发生错误，则终止当前的提交请求
        List<String> uploadedPics = null;
        // Photos are uploaded before the submit request; if the upload returns null or an empty
        // list, the whole submission stops with code 519 and no request is sent. With no photos,
        // uploadedPics stays null and is passed on as null.
        if (null != photos && !photos.isEmpty()) {
            uploadedPics = uploadPics(photos);
            if (uploadedPics == null || uploadedPics.isEmpty()) {
                result = new WeijuResult(519);
                return;
            }
        }

        RepairSubmitRequest request = new RepairSubmitRequest(type, phone);
        request.setRepairDesc(description);
        request.setRepairAddr(addr);
        request.setRepairPics(uploadedPics);
        request.addRequestListener(new SubmitListener(this, request));
        startRequest(request);

        // On success the returned record is merged and saved, leaving repairRecords with that
        // single record.
        if (result.isLocalCode()) {
            storeSingleResponse(repairResp);
        }
    }

    /**
     * 加载本地报修记录
     */
    private void loadLocalGroupedRecords() {
        // Same as loadLocalRecords except that records come from listVisible rather than
        // listPending.
        lastTime = args.getLong("extra.time", 0);
        repairRecords = RepairRecordHelper.getInstance(context).listVisible();
        result = new WeijuResult(1);
    }

    /**
     * 获取报修记录列表
     * 
     * @param trimVisible
     *            为true时加载可见记录，否则加载待处理记录
     */
    private void requestRecordList(boolean trimVisible) {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // cursor and startime default to 0 when absent and are sent as the paging offset and start
        // timestamp.
        int cursor = 0; // 记录偏移量
        if (args.containsKey("extra.repair.list.cursor")) {
            cursor = args.getInt("extra.repair.list.cursor");
        }

        long startime = 0; // 起始时间戳
        if (args.containsKey("extra.repair.list.startime")) {
            startime = args.getInt("extra.repair.list.startime");
        }

        RepairListRequest request = new RepairListRequest(cursor, startime);
        request.addRequestListener(new ListListener(this, request));
        startRequest(request);

        if (result.isLocalCode()) { // 请求有效时存储
            storeListResponse(repairListResp);
        }

        // Whatever the request outcome, repairRecords is then reloaded from the database, so the
        // merged list from storeListResponse is replaced by the stored visible or pending records.
        RepairRecordHelper helper = RepairRecordHelper.getInstance(context);
        if (trimVisible) {
            repairRecords = helper.listVisible();
        } else {
            repairRecords = helper.listPending();
        }
    }

    /**
     * 将Resp中的数据转换为RepairRecord
     * 
     * @param helper
     *            数据库数据加载器
     * @param resp
     *            网络请求返回对象
     * @return 转换后的对象
     */
    private RepairRecord mergeRespToRecord(RepairRecordHelper helper,
            RepairRecordResp resp) {
        // An existing row with the same repair id is updated in place so its local status
        // survives; a new row starts with status 1.
        RepairRecord record = helper.findById(resp.getRepairId());
        if (record == null) { // 如果数据库中不存在该条记录，则创建一条新的记录
            record = new RepairRecord();
            record.setStatus(1); // 新记录的初始状态
        }

        record.setRepairId(resp.getRepairId());
        record.setRepairAddr(resp.getRepairAddr());
        record.setRepairPhone(resp.getRepairPhone());
        record.setRepairSerial(resp.getRepairSerial());
        record.setRepairType(resp.getRepairType());
        record.setRepairTypeName(resp.getRepairTypeName());
        record.setRepairTypeDetail(resp.getRepairTypeDetail());

        List<String> picInfo = resp.getRepairPics();
        // The server's picture list fills up to four fixed slots; a missing list or missing
        // entries give empty strings, and entries past the fourth are dropped. Example: two
        // pictures fill slots 1 and 2, and slots 3 and 4 become empty.
        record.setRepairPic1(picInfo != null && picInfo.size() > 0 ? picInfo
                .get(0) : "");
        record.setRepairPic2(picInfo != null && picInfo.size() > 1 ? picInfo
                .get(1) : "");
        record.setRepairPic3(picInfo != null && picInfo.size() > 2 ? picInfo
                .get(2) : "");
        record.setRepairPic4(picInfo != null && picInfo.size() > 3 ? picInfo
                .get(3) : "");

        record.setRepairState(resp.getRepairState());
        record.setRepairSubmitTime(resp.getRepairSubmitTime());
        record.setRepairAcceptTime(resp.getRepairAcceptTime());
        record.setRepairDoneTime(resp.getRepairDoneTime());
        record.setRepairStar(resp.getRepairStar());

        record.setWorkmanName(resp.getWorkmanName());
        record.setWorkmanPhone(resp.getWorkmanPhone());
        record.setRepairDealDetail(resp.getRepairDealDetail());
        record.setRepairComment(resp.getRepairComment());

        // Comment pictures follow the same four-slot rule.
        List<String> commentPic = resp.getCommentPic();
        record.setCommentPic1(commentPic != null && commentPic.size() > 0 ? commentPic
                .get(0) : "");
        record.setCommentPic2(commentPic != null && commentPic.size() > 1 ? commentPic
                .get(1) : "");
        record.setCommentPic3(commentPic != null && commentPic.size() > 2 ? commentPic
                .get(2) : "");
        record.setCommentPic4(commentPic != null && commentPic.size() > 3 ? commentPic
                .get(3) : "");

        record.setStatus(record.getStatus());

        return record;
    }

    /**
     * 返回获取的记录
     */
    public List<RepairRecord> getRecords() {
        return repairRecords;
    }

    /**
     * 将http请求解析结果RepairListResp对象存入数据库中
     */
    private void storeListResponse(RepairListResp resp) {

        if (resp == null) {
            return;
        }

        RepairRecordHelper helper = RepairRecordHelper.getInstance(context);
        repairRecords = new ArrayList<RepairRecord>();
        // Each server item is merged against the database and collected into a fresh repairRecords
        // list, and the whole list is saved with one saveAll call.
        for (RepairRecordResp rrr : resp.getDataList()) {
            RepairRecord record = mergeRespToRecord(helper, rrr);
            repairRecords.add(record); // 存入数据列表
        }

        helper.saveAll(repairRecords);
    }

    /**
     * 将http请求解析结果RepairRecordResp对象存入数据库中
     */
    private void storeSingleResponse(RepairRecordResp resp) {

        if (resp == null) {
            return;
        }

        RepairRecordHelper helper = RepairRecordHelper.getInstance(context);
        // Uses the same merge-and-save path as the list case, with a one-element list.
        repairRecords = new ArrayList<RepairRecord>();
        RepairRecord record = mergeRespToRecord(helper, resp);
        repairRecords.add(record);

        helper.saveAll(repairRecords);
    }

    /**
     * 上传所有图片 1、创建上传需要的变量 2、获取上传凭证 3、上传图片，并处理返回的结果；任一图片上传失败时返回null
     */
    private List<String> uploadPics(List<String> pics) {
        UploadManager uploadManager = new UploadManager();
        File temp = new File(TEMP_DIR);
        if (!temp.exists()) {
            temp.mkdirs();
        }

        // The flags are reset on each call so a failure from an earlier submission does not carry
        // over.
        User user = SettingsUtility.getActiveUser(context);
        uploading = false;
        uploadFailed = false;

        List<String> uploadedKeys = new ArrayList<String>();

        // Uploads happen one at a time: each put is followed by a wait on the uploading flag, so
        // the next file starts only after the previous callback or failure.
        for (int i = 0; i < pics.size(); i++) {
            String file = pics.get(i);

            String key = buildPicPath(user.getUserId());

            // 2、获取上传凭证
            String upToken = Constants.getUploadToken();

            // An empty or null token marks the file as failed without trying the upload, so
            // uploading stays false and the wait below is skipped.
            if (!TextUtils.isEmpty(upToken)) {
                // 标记正在上传
                uploading = true;
                // 3、上传图片，并处理返回的结果
                try {
                    // UploadOptions carries only the progress handler; the completion handler
                    // reports the outcome by clearing uploading.
                    uploadManager
                            .put(file,
                                    key,
                                    upToken,
                                    upCompletionHandler, new UploadOptions(null,
                                            null, false, upProgressHandler,
                                            null));
                } catch (Exception e) {
                    // If put throws, failure is recorded and uploading is cleared here so the wait
                    // below ends at once.
                    e.printStackTrace();
                    uploadFailed = true;
                    uploading = false;
                }
            } else {
                uploadFailed = true;
            }
            // 等待上传回调结束
            while (uploading) {
                // Between checks the thread sleeps 40 ms only when Constants allows it; an
                // interrupt restores the interrupt flag and aborts the whole upload with null.
                if (Constants.isSleepWhileAwaitingUpload()) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            }
            // 当前文件上传失败时直接返回
            if (uploadFailed) {
                return null;
            }
            // The stored value is the configured storage domain followed by the key, added in the
            // same order as the input paths.
            uploadedKeys.add(Configure.getStorageServerInfo(context).getDomain() + key);
        }

        return uploadedKeys;
    }

    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {

            // Status 200 or 614 counts as success and any other status sets uploadFailed;
            // uploading is cleared in every case, which releases the wait loop in uploadPics.
            if (info.statusCode == 200 || info.statusCode == 614) {

            } else {
                uploadFailed = true;
            }

            uploading = false;

        }

    };

    /**
     * Passed in UploadOptions but does nothing with the progress values.
     */
    private UpProgressHandler upProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
        }
    };

    /**
     * 创建一个图片的路径 格式为：模块名/用户ID/手机型号_当前时间毫秒数_随机数.后缀名
     */
    private String buildPicPath(String userID) {
        String path = "repair/" + // 模块名
                userID + "/" // 用户ID
                + android.os.Build.MODEL // 型号
                + "_" + System.currentTimeMillis() // 当前时间毫秒数
                + "_" + new Random().nextInt(1000) // 随机数
                + ".jpg"; // 后缀名
        // Every space in the path, from the model name or the user id, becomes a hyphen; example:
        // user u1 on model "AB 12" with random 57 gives repair/u1/AB-12_<millis>_57.jpg.
        path = path.replace(" ", "-");
        return path;
    }
}
