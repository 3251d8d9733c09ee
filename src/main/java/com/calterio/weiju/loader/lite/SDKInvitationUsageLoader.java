/*
 * Runs invitation-usage tasks chosen by a code: fetching a page of usage records from the server
 * and merging it into the local database, reading stored usages for a range, finding a cursor's
 * position in a stored range, and deleting an invitation together with its wave file and usage
 * rows. Server calls go through InvitationUsageRequest or InvitationDeleteRequest, whose listener
 * writes result and usageResponse; the task method reads result right after startRequest returns.
 * saveUsageResponse stores the fetched items plus a marker row for the next page cursor. After any
 * task, the extra.group flag makes runTask interleave separator copies into usageList, using
 * lastUsageTime as the running comparison value.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.invitation.InvitationDeleteRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationUsageRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationDeleteResp;
import com.cynonex.weiju.evapi.resp.invitation.InvitationUsageListItem;
import com.cynonex.weiju.evapi.resp.invitation.InvitationUsageResp;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.db.data.InvitationHelper;
import com.calterio.weiju.db.data.InvitationUsageHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKInvitationUsageLoader extends BaseLoader {
    private static final String logTag = SDKInvitationUsageLoader.class.getCanonicalName();

    /**
     * Position in usageList of the row matching extra.cursor, set by locateUsageCursor; 0 when no
     * row matches.
     */
    public int usageIndex;
    public InvitationUsage selectedUsage;
    /**
     * Count of rows that saveUsageResponse set with a(1): new items plus existing items whose i()
     * was true. Reset for each non-null response.
     */
    public long newUsageCount;
    public List<InvitationUsage> usageList;
    public InvitationUsage currentUsage;

    /**
     * Set by each task once its arguments pass validation, and read by saveUsageResponse, which
     * takes no id parameter of its own.
     */
    int invitationId;
    InvitationUsageResp usageResponse = null;
    /**
     * Starts at 0, can be seeded from extra.time by queryLocalUsages, and is advanced by
     * insertDateSeparators; it is not reset between runs of the same loader.
     */
    long lastUsageTime = 0;

    public SDKInvitationUsageLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskCode) {
        // Task codes not listed here leave result untouched.
        switch (taskCode) {
            case 1:
                fetchUsageList();
                break;
            case 2:
                fetchUsageRange();
                break;
            case 3:
                queryLocalUsages();
                break;
            case 359:
                locateUsageCursor();
                break;
            case 4:
                deleteInvitationWithFiles();
                break;
        }

        // Grouping runs whatever the task's outcome, on the current usageList; a task that failed
        // validation leaves any earlier list in place to be grouped again.
        if(args != null && args.getBoolean("extra.group", false)) {
            insertDateSeparators();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void fetchUsageList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515,
                    "no cursor");
            return;
        }
        int cursor = (int) args.getInt("extra.cursor");
        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515,
                    "no begin id");
            return;
        }
        int beginId = (int) args.getInt("extra.begin.id");

        if (!args.containsKey("extra.invitation.id")) {
            result = new WeijuResult(515,
                    "no invitation id");
            return;
        }
        // The id is read as a long and narrowed to int, so callers must store it with putLong;
        // Bundle.getLong on an int value returns 0.
        invitationId = (int) args.getLong("extra.invitation.id");

        // One request per call, starting from the given cursor; the listener keeps the whole
        // response for saveUsageResponse.
        InvitationUsageRequest request = new InvitationUsageRequest(invitationId, cursor, -1L);
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(Object resultObj) {
                onUsageReceived((InvitationUsageResp) resultObj);
            }
            public void onUsageReceived(InvitationUsageResp respData) {
                usageResponse = respData;
                result = new WeijuResult(1);
                isLoading = false;
            }
        });
        startRequest(request);
        if (!result.a()) {
            return;
        }
        // The page is merged before the local query, so the list read below already includes the
        // rows just fetched and the next-cursor marker.
        saveUsageResponse(usageResponse);

        InvitationUsageHelper usageHelper = InvitationUsageHelper
                .b(context);
        // beginId 0 uses the true flag and any other value the false flag, both reading up to
        // Integer.MAX_VALUE and limited to this invitation.
        if (beginId == 0)
            usageList = usageHelper.a(beginId, Integer.MAX_VALUE, true, invitationId);
        else
            usageList = usageHelper.a(beginId, Integer.MAX_VALUE, false, invitationId);
    }

    private void fetchUsageRange(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515,
                    "no cursor");
            return;
        }
        int cursor = (int) args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515,
                    "no begin id");
            return;
        }
        int beginId = (int) args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515,
                    "no end id");
            return;
        }
        int endId = (int) args.getInt("extra.end.id");

        if (!args.containsKey("extra.invitation.id")) {
            result = new WeijuResult(515,
                    "no invitation id");
            return;
        }
        invitationId = (int) args.getLong("extra.invitation.id");

        ELOG.logInfo("cursor", " cursor " + cursor);
        InvitationUsageRequest request = new InvitationUsageRequest(invitationId, cursor , -1L);
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(Object resultObj) {
                onUsageReceived((InvitationUsageResp) resultObj);
            }

            public void onUsageReceived(InvitationUsageResp respData) {

                usageResponse = respData;
                result = new WeijuResult(1);

                isLoading = false;
            }
        });
        startRequest(request);
        if (!result.a()) {
            return;
        }
        saveUsageResponse(usageResponse);

        InvitationUsageHelper usageHelper = InvitationUsageHelper
                .b(context);
        // With endId 0 the list joins two queries: rows from cursor + 1 upward with the false
        // flag, followed by rows 0 to cursor with the true flag. For cursor 40 that is a(41,
        // MAX_VALUE, false) then a(0, 40, true). A non-zero endId reads only beginId to endId.
        if (endId == 0) {
            usageList = usageHelper.a(cursor + 1, Integer.MAX_VALUE, false, invitationId);
            List<InvitationUsage> backUsageList = usageHelper.a(0, cursor, true, invitationId);
            usageList.addAll(backUsageList);
        } else {
            usageList = usageHelper.a(beginId, endId, false, invitationId);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void queryLocalUsages(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515,
                    "no begin id");
            return;
        }
        int beginId = (int) args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515,
                    "no end id");
            return;
        }
        int endId = (int) args.getInt("extra.end.id");

        if (!args.containsKey("extra.invitation.id")) {
            result = new WeijuResult(515,
                    "no invitation id");
            return;
        }
        // extra.time is optional and defaults to 0; it only affects the grouping step in runTask.
        lastUsageTime = args.getLong("extra.time", 0L);
        invitationId = (int) args.getLong("extra.invitation.id");

        InvitationUsageHelper usageHelper = InvitationUsageHelper.b(context);
        // Reads only from the database with no request, so result is set to WeijuResult(1)
        // directly.
        usageList = usageHelper.a(beginId, endId, true, invitationId);
        result = new WeijuResult(1);
    }

    @SuppressWarnings("ConstantConditions")
    private void locateUsageCursor(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515,
                    "no begin id");
            return;
        }
        int beginId = (int) args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            result = new WeijuResult(515,
                    "no end id");
            return;
        }
        int endId = (int) args.getInt("extra.end.id");

        if (!args.containsKey("extra.invitation.id")) {
            result = new WeijuResult(515,
                    "no invitation id");
            return;
        }
        // This task reads the invitation id with getInt, so here it must be stored as an int,
        // unlike the other tasks, which read it as a long.
        invitationId = (int) args.getInt("extra.invitation.id");

        // extra.cursor is not checked with containsKey; when absent, getInt returns 0 and the scan
        // looks for a row whose a() is 0.
        int cursor = (int) args.getInt("extra.cursor");

        InvitationUsageHelper usageHelper = InvitationUsageHelper.b(context);
        usageList = usageHelper.a(beginId, endId, invitationId);

        // Linear scan for the first row whose a() equals cursor. With rows whose a() values are
        // 10, 7 and 5 and a cursor of 7, usageIndex becomes 1. No match leaves 0, the same value
        // as a match at the first row.
        usageIndex = 0;
        int count = usageList.size();
        for(int i = 0; i < count; ++i){
            InvitationUsage usage = usageList.get(i);
            if(usage.a() == cursor){
                usageIndex = i;
                break;
            }
        }
        result = new WeijuResult(1);
    }

    @SuppressWarnings("ConstantConditions")
    private void deleteInvitationWithFiles(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.invitation.id")) {
            result = new WeijuResult(515,
                    "no invitation id");
            return;
        }
        invitationId = (int) args.getLong("extra.invitation.id");

        // Local cleanup runs only after the server delete reports success, so a failed request
        // leaves the file and rows in place.
        InvitationDeleteRequest request = new InvitationDeleteRequest(invitationId);
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(Object resultObj) {
                onDeleteReceived((InvitationDeleteResp) resultObj);
            }

            public void onDeleteReceived(InvitationDeleteResp respData) {
                result = new WeijuResult(1);
                isLoading = false;
            }
        });
        startRequest(request);
        if (!result.a()) {
            return;
        }

        InvitationHelper invHelper = InvitationHelper.b(context);
        Invitation invitationItem = invHelper.b(invitationId);
        // The path is built like the download path in SDKInvitationLoader: storage directory, then
        // wave/, then the String.hashCode of the invitation's d() value, then .mp3.
        String path = FileStorageUtility.getAppStorageDirectory()
                + "wave/" + String.valueOf(invitationItem.d().hashCode())
                + ".mp3";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // The invitation row and its usage rows are removed through the two helpers only after the
        // file step.
        invHelper.c(invitationId);
        InvitationUsageHelper usageHelper = InvitationUsageHelper.b(context);
        usageHelper.d(invitationId);

    }

    /**
     * Merges one usage page for the current invitationId, looking items up by invitation and usage
     * id. New items get a full row with a(1) and a(true) and are counted. Existing rows have their
     * access area, picture URLs and time refreshed, and are set with a(1) and counted only when
     * i() was true. All rows are written in one dbHelper.a call. A response with count 0 still
     * reaches the marker step below.
     */
    protected void saveUsageResponse(InvitationUsageResp resp) {
        if (resp == null) return;
        int count = resp.getCount();
        newUsageCount= 0;

        InvitationUsageHelper dbHelper = InvitationUsageHelper.b(context);
        if (count > 0) {
            List<InvitationUsageListItem> itemList = resp.getDataList();

            List<InvitationUsage> dbItems = new ArrayList<InvitationUsage>();
            for (InvitationUsageListItem item : itemList) {
                InvitationUsage dbItem = dbHelper.a(invitationId, item.getInvitationUsageID());
                if (dbItem == null) {
                    dbItem = new InvitationUsage();
                    dbItem.b(invitationId);
                    dbItem.a(item.getInvitationUsageID());
                    dbItem.a(item.getAccessArea());
                    dbItem.b(item.getPicThumbUrl());
                    dbItem.c(item.getPicUrl());
                    dbItem.a(Integer.valueOf(1));
                    dbItem.a(true);
                    dbItem.c(item.getTime());
                    newUsageCount++;
                } else {
                    dbItem.a(item.getAccessArea());
                    dbItem.b(item.getPicThumbUrl());
                    dbItem.c(item.getPicUrl());
                    dbItem.a(true);
                    dbItem.c(item.getTime());
                    if (dbItem.i()) {
                        dbItem.a(Integer.valueOf(1));
                        newUsageCount++;
                    }
                }
                dbItems.add(dbItem);
            }
            dbHelper.a(dbItems);
        }

        // placeholder row that stores the cursor of the next page
        if (resp.getNextCursor() > 0
                && dbHelper.a(invitationId, resp.getNextCursor()) == null) {
            // Added only when the next cursor is positive and no row already has that id, so
            // repeating a fetch does not add a second marker; its strings are empty and its time
            // is 0.
            InvitationUsage marker = new InvitationUsage();
            marker.b(invitationId);
            marker.a(resp.getNextCursor());
            marker.a("");
            marker.b("");
            marker.c("");
            marker.a(Integer.valueOf(3));
            marker.a(false);
            marker.c(0L);
            dbHelper.b(marker);
        }
    }

    // inserts a copy of the first usage of each new day as a date separator row
    private void insertDateSeparators() {
        if (this.usageList == null || this.usageList.isEmpty()) return;

        List<InvitationUsage> groupedList = new ArrayList<InvitationUsage>();
        // Only rows whose i() is false can start a group. Each such row for which
        // DateUtility.b(lastUsageTime, time) is false gets a copy set with a(7) placed before it,
        // and lastUsageTime moves to that row's time. For rows u1 and u2 where only u1 qualifies,
        // the result is copy-of-u1, u1, u2.
        for(InvitationUsage usage : usageList) {
            long time = usage.c();
            if(!DateUtility.b(lastUsageTime, time)
                    && !usage.i()) {
                lastUsageTime = time;
                InvitationUsage separator = new InvitationUsage(usage);
                separator.a(Integer.valueOf(7));
                groupedList.add(separator);
            }
            groupedList.add(usage);
        }

        // The grouped list replaces usageList, so callers see separator copies mixed with stored
        // rows and must tell them apart by the value set with a(7).
        usageList = groupedList;
    }
}
