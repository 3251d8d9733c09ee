/*
 * Loads, caches and updates lists of bulletins, with the operation chosen by the code given to
 * dispatch. The paging operations fetch a page from the server with BulletinListRequest and write
 * it into the local database through saveResponse. They then read the list to show from the
 * database into bulletins. Other operations mark bulletins deleted or read by id, mark all
 * bulletins read, clear pending records, or sync and load the newest pending bulletin with an
 * unread count. After any operation, if the args set "extra.group", groupByDate inserts a dated
 * header item before each new day.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.bulletin.BulletinListRequest;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinListItem;
import com.cynonex.weiju.evapi.resp.bulletin.BulletinListResp;
import com.calterio.weiju.db.base.Bulletin;
import com.calterio.weiju.db.data.BulletinHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class BulletinListLoader extends WeijuLoader {

    private static final String TAG = BulletinListLoader.class.getCanonicalName();

    /**
     * This is the output list read by the caller. Only some operations assign it, so it can be
     * null or left over from an earlier operation.
     */
    public List<Bulletin> bulletins;
    /**
     * Holds the day of the last header groupByDate inserted. It starts at 0, loadLocalRange sets
     * it from "extra.time", and it carries over between calls on the same loader.
     */
    long lastTime = 0;

    /**
     * Set only by the request listeners and passed to saveResponse.
     */
    BulletinListResp listResp = null;

    /**
     * saveResponse resets this to 0 and counts the records it made unread; syncAndLoadLatest then
     * replaces that count with countPendingUnread.
     */
    public long unreadCount;

    /**
     * 构造函数
     */
    public BulletinListLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * 清除待处理记录
     */
    private void checkLocalDb() {
        BulletinHelper helper = BulletinHelper.getInstance(context);
        // The result reflects only the boolean that clearAllPending returns.
        if (helper.clearAllPending()) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    /**
     * 规整显示，按日期插入分组项
     */
    private void groupByDate() {
        // A null or empty list is left as it is, and lastTime does not change.
        if (bulletins == null || bulletins.isEmpty()) {
            return;
        }
        List<Bulletin> newList = new ArrayList<Bulletin>();
        for (Bulletin item : bulletins) {
            long timestamp = item.getBulletinDatetime();
            // Items for which isBreak() holds never start a new group.
            if (!DateUtility.isSameDay(lastTime, timestamp) && !item.isBreak()) {
                lastTime = timestamp;
                Bulletin holder = new Bulletin(item);
                holder.setStatus(7);
                newList.add(holder);
            }
            newList.add(item);
        }
        bulletins = newList;
    }

    /**
     * 加载一段范围的数据，从本地数据库中读取
     */
    private void loadLocalRange() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");

        // extra.time is read only here. It seeds the day that groupByDate compares against, so a
        // range continuing that day gets no header of its own at the start.
        lastTime = args.getLong("extra.time", 0);

        BulletinHelper helper = BulletinHelper.getInstance(context);
        bulletins = helper.listPage(beginId, endId, true);
        result = new WeijuResult(1);
    }

    /**
     * 加载前一页的数据，从本地数据库中读取
     */
    private void loadPrevPage() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        int cursor = args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");

        // The page is requested at the cursor with time -1, the same pair loadNextPage sends.
        BulletinListRequest req = new BulletinListRequest(cursor, -1);
        req.addRequestListener(req.new RequestListener() {
            @Override
            public void onResponseSuccess(BulletinListResp resp) {
                listResp = resp;
                result = new WeijuResult(1);
                pending = false;
            }
        });
        startRequest(req);
        // After a failed request the method returns before reading the database, so bulletins
        // keeps its old value. The listener is the only place in this method that sets success.
        if (!result.isSuccess()) {
            return;
        } else {
            saveResponse(listResp);
        }

        BulletinHelper helper = BulletinHelper.getInstance(context);
        // When endId is 0, the list is built in two parts: records from cursor + 1 upward read
        // with false, then records from 0 to the cursor read with true, appended in that order.
        if (endId == 0) {// 到顶了
            bulletins = helper.listPage(cursor + 1, Long.MAX_VALUE, false);
            bulletins.addAll(helper.listPage(0, cursor, true));
        } else {
            bulletins = helper.listPage(beginId, endId, false);
        }
    }

    /**
     * 加载后一页的数据，从本地数据库中读取
     */
    private void loadNextPage() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515, "no cursor");
            return;
        }
        int cursor = args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");

        BulletinListRequest req = new BulletinListRequest(cursor, -1);
        req.addRequestListener(req.new RequestListener() {
            @Override
            public void onResponseSuccess(BulletinListResp resp) {
                listResp = resp;
                result = new WeijuResult(1);
                pending = false;
            }
        });
        startRequest(req);
        // Unlike loadPrevPage, the database is read whether or not the request succeeded, and on
        // failure result keeps whatever startRequest left.
        if (result.isSuccess()) { // 请求接口成功
            saveResponse(listResp);
        }

        BulletinHelper helper = BulletinHelper.getInstance(context);
        // A beginId of 0 reads from 0 upward with true; any other beginId reads from that id
        // upward with false.
        if (beginId == 0) { // 到底了
            bulletins = helper.listPage(beginId, Long.MAX_VALUE, true);
        } else {
            bulletins = helper.listPage(beginId, Long.MAX_VALUE, false);
        }
    }

    /**
     * 按需与服务器同步，然后加载最新一条
     */
    private void syncAndLoadLatest() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.sync_server")) {
            result = new WeijuResult(515, "no sync_server");
            return;
        }
        boolean sync = args.getBoolean("extra.sync_server");

        BulletinHelper helper = BulletinHelper.getInstance(context);
        // The datetime of the newest pending record is sent as the time, or -1 when there is none.
        if (sync) {
            Bulletin db = helper.findLatestPending();
            long time = -1;
            if (db != null) {
                time = db.getBulletinDatetime();
            }

            BulletinListRequest req = new BulletinListRequest(0, time);
            // This listener does not set result. saveResponse ignores a null listResp, and result
            // is set to 1 below whether or not the server answered.
            req.addRequestListener(req.new RequestListener() {
                @Override
                public void onResponseSuccess(BulletinListResp resp) {
                    listResp = resp;
                    pending = false;

                }
            });
            startRequest(req);
            saveResponse(listResp);
        }
        bulletins = new ArrayList<Bulletin>();
        Bulletin latest = helper.findLatestPending();
        // Overwrites the count saveResponse just made with the database's pending unread count.
        unreadCount = helper.countPendingUnread();
        if (latest != null) {
            bulletins.add(latest);
        }
        result = new WeijuResult(1);
    }

    /**
     * 删除指定ID
     */
    private void deleteByIds() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.ids")) {
            result = new WeijuResult(515, "no ids");
            return;
        }
        List<String> ids = args.getStringArrayList("extra.ids");

        // Each id is parsed with Long.valueOf, which throws NumberFormatException on a non-numeric
        // string before anything is saved.
        List<Long> ids2 = new ArrayList<Long>();
        for (String item : ids) {
            ids2.add(Long.valueOf(item));
        }

        BulletinHelper helper = BulletinHelper.getInstance(context);
        List<Bulletin> list = helper.listByIds(ids2);
        for (Bulletin item : list) {
            // Deletion only sets status 2, the same mark BulletinDetailLoader uses, and saves the
            // records instead of removing them.
            item.setStatus(2);
        }
        helper.saveAllRecords(list);

        result = new WeijuResult(1);
        // The list is rebuilt around beginId in the same two-part shape loadPrevPage uses when
        // endId is 0.
        bulletins = helper.listPage(beginId + 1, Long.MAX_VALUE, false);
        bulletins.addAll(helper.listPage(0, beginId, true));
    }

    /**
     * 标记已读ids
     */
    private void markReadByIds() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.ids")) {
            result = new WeijuResult(515, "no ids");
            return;
        }

        List<String> ids = args.getStringArrayList("extra.ids");
        List<Long> ids2 = new ArrayList<Long>();
        for (String item : ids) {
            ids2.add(Long.valueOf(item));
        }

        BulletinHelper helper = BulletinHelper.getInstance(context);
        List<Bulletin> list = helper.listByIds(ids2);
        for (Bulletin item : list) {
            item.setIsRead(true);
        }
        // Only read flags change here; bulletins is not reloaded, so grouping afterwards works on
        // its previous contents.
        helper.saveAllRecords(list);

        result = new WeijuResult(1);
    }

    /**
     * 全部标记已读
     */
    private void checkHasPending() {
        BulletinHelper helper = BulletinHelper.getInstance(context);
        // The result reflects only the boolean that markAllRead returns.
        if (helper.markAllRead()) {
            result = new WeijuResult(1);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }
    }

    /**
     * 完成请求。
     */
    @Override
    public void dispatch(int what) {
        // Codes 5 and 6 both mark every bulletin read. An unknown code does nothing, but the
        // grouping step below still runs.
        switch (what) {
        case 1:
            loadNextPage();
            break;

        case 2:
            loadPrevPage();
            break;

        case 3:
            loadLocalRange();
            break;

        case 17:
            syncAndLoadLatest();
            break;

        case 273:
            deleteByIds();
            break;

        case 274:
            markReadByIds();
            break;

        case 5:
            checkHasPending();
            break;

        case 6:
            checkHasPending();
            break;

        case 4:
            checkLocalDb();
            break;

        default:
            break;
        }

        // Grouping runs after every operation, including ones that do not assign bulletins.
        if (args != null && args.getBoolean("extra.group", false)) {
            groupByDate();
        }

    }

    /** 缓存通知消息列表 */
    private void saveResponse(BulletinListResp response) {
        // A null response, as when no callback arrived, writes nothing and leaves unreadCount
        // unchanged.
        if (response == null) {
            return;
        }
        int count = response.getCount();
        unreadCount = 0;
        BulletinHelper helper = BulletinHelper.getInstance(context);

        // The data list is read only when count is positive; the next-cursor step below runs
        // either way.
        if (count > 0) {
            List<BulletinListItem> list = response.getDataList();
            List<Bulletin> items = new ArrayList<Bulletin>();
            for (BulletinListItem bulletinListItem : list) {
                Bulletin item = helper.findById(bulletinListItem.getBulletinID());
                // A bulletin not yet in the database is created unread, unliked and with status 1,
                // with "" and 0 for missing media.
                if (item == null) {
                    item = new Bulletin();
                    item.setBulletinId(bulletinListItem.getBulletinID());
                    item.setBulletinDatetime(bulletinListItem.getBulletinTime());
                    item.setBulletinType(bulletinListItem.getBulletinType());
                    item.setBulletinTitle(bulletinListItem.getBulletinTitle());
                    item.setBulletinContent(bulletinListItem.getBulletinContent());
                    item.setBulletinLikeCount(bulletinListItem.getBulletinLikeCount());
                    if (bulletinListItem.getBulletinMedia() != null) {
                        item.setHtmlUrl(bulletinListItem.getBulletinMedia().getHtmlUrl());
                    } else {
                        item.setHtmlUrl("");
                    }
                    if (bulletinListItem.getBulletinMediaInfo() != null) {
                        item.setThumbUrl(bulletinListItem.getBulletinMediaInfo().getThumbUrl());
                        item.setDuration(bulletinListItem.getBulletinMediaInfo().getDuration());
                    } else {
                        item.setThumbUrl("");
                        item.setDuration(0);
                    }
                    item.setIsRead(false);
                    item.setIsLike(false);
                    item.setStatus(1);
                    unreadCount++;
                } else {// 数据库已有数据 更新原有数据；仍是三级数据时重置已读与点赞
                    item.setBulletinDatetime(bulletinListItem.getBulletinTime());
                    item.setBulletinType(bulletinListItem.getBulletinType());
                    item.setBulletinTitle(bulletinListItem.getBulletinTitle());
                    item.setBulletinContent(bulletinListItem.getBulletinContent());
                    item.setBulletinLikeCount(bulletinListItem.getBulletinLikeCount());
                    if (bulletinListItem.getBulletinMedia() != null) {
                        item.setHtmlUrl(bulletinListItem.getBulletinMedia().getHtmlUrl());
                    }
                    if (bulletinListItem.getBulletinMediaInfo() != null) {
                        item.setThumbUrl(bulletinListItem.getBulletinMediaInfo().getThumbUrl());
                        item.setDuration(bulletinListItem.getBulletinMediaInfo().getDuration());
                    }
                    // For example, three items with two new and one stored item for which isBreak
                    // holds leave unreadCount at 3.
                    if (item.isBreak()) {
                        item.setStatus(1);
                        item.setIsRead(false);
                        item.setIsLike(false);
                        unreadCount++;
                    }
                    // The same zero-count rule as BulletinDetailLoader clears a like whose count
                    // has dropped to 0.
                    if (item.getBulletinLikeCount() == 0) { // 点赞数为0时取消点赞
                        item.setIsLike(false);
                    }
                }
                items.add(item);
            }

            helper.saveAllRecords(items);
        }

        // A positive next cursor with no stored record gets a placeholder record with that id,
        // empty text, datetime 0 and status 3. An existing record for that id is left unchanged.
        if (response.getNextCursor() > 0) {
            Bulletin db = helper.findById(response.getNextCursor());
            if (db == null) {
                db = new Bulletin();
                db.setBulletinId(response.getNextCursor());
                db.setBulletinDatetime(0);
                db.setBulletinType("");
                db.setBulletinTitle("");
                db.setBulletinLikeCount(0);
                db.setIsRead(false);
                db.setIsLike(false);
                db.setStatus(3);

                helper.saveRecord(db);
            }
        }
    }
}
