/*
 * Loads the usage records of one invitation for display, combining server pages with the local
 * usage table. dispatch picks an operation by command code, and each operation sets result to 516
 * when args is null or to 515 with a message when a required key is missing. Server-backed
 * operations attach a listener that stores the response in usageResp and sets result and pending.
 * They then go on only if result.isLocalCode() holds, merge the response through mergeUsages and
 * reread usages. When extra.group is true, dispatch then inserts day separator rows.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.invitation.InvitationDeleteRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationUsageRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationUsageListItem;
import com.cynonex.weiju.evapi.resp.invitation.InvitationUsageResp;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.db.data.InvitationHelper;
import com.calterio.weiju.db.data.InvitationUsageHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InvitationUsageLoader extends WeijuLoader {
    private final static String TAG = InvitationUsageLoader.class.getCanonicalName();

    public List<InvitationUsage> usages;  //所有数据
    public InvitationUsage lastUsage;
    public long newUsageCount; //从服务器新加入的数据的数量
    public InvitationUsage selectedUsage;
    /**
     * Index in usages of the row whose usage ID equals extra.cursor. It is set only by
     * loadUsagesInRange and is 0 when no row matches.
     */
    public int cursorIndex;

    /**
     * Every operation sets this from args before use, and mergeUsages reads it to look up and tag
     * rows, so it must be set first.
     */
    int invitationId;
    /**
     * Written by UsageListListener or UsageRefreshListener on success; mergeUsages does nothing
     * while it is null.
     */
    InvitationUsageResp usageResp = null;
    /**
     * Time of the latest day separator, kept between dispatch calls; loadGroupedUsages seeds it
     * from extra.time so grouping continues across pages.
     */
    long lastUsageTime = 0;

    public InvitationUsageLoader(Context context, Bundle args) {
        super(context, args);
    }


    /**
     * Command codes: 359 reads a range from the table, 2 fetches a server page then rereads, 3
     * reads for grouped display, 4 deletes on the server and cleans up locally, and 1 refreshes
     * from a cursor. Other codes do nothing here. The separator pass runs after any code, even a
     * failed one.
     */
    @Override
    public void dispatch(int cmdcode) {
        switch (cmdcode) {
            case 359:
                loadUsagesInRange();
                break;
            case 2:
                fetchUsagePage();
                break;
            case 3:
                loadGroupedUsages();
                break;
            case 4:
                deleteInvitationWithWave();
                break;

            case 1:

                fetchUsagesFromCursor();
                break;
        }

        if (args != null && args.getBoolean("extra.group", false)) {
            insertTimeSeparators();
        }
    }


    /**
     * Reads extra.invitation.id with getLong, so it must be stored as a long. Local cleanup runs
     * only if result.isLocalCode() holds after startRequest, and findById must then return a row,
     * since its audio URL is read.
     */
    private void deleteInvitationWithWave() {
        if (args == null) {
            this.result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.invitation.id")) {
            this.result = new WeijuResult(515, "no invitation id");
            return;
        }

        invitationId = (int) args.getLong("extra.invitation.id");
        InvitationDeleteRequest request = new InvitationDeleteRequest(invitationId);
        request.addRequestListener(new DeleteInvitationListener(this, request));
        startRequest(request);
        if (!this.result.isLocalCode()) {
            return;
        }
        InvitationHelper mHelper = InvitationHelper.getInstance(this.context);
        Invitation invitation = mHelper.findById(invitationId);
        // Same cache path that InvitationWaveLoader.createAndDownloadWave writes: wave/ under app
        // storage plus the audio URL's hashCode and .mp3. A negative hash gives a name such as
        // -1234.mp3.
        String filePath = FileStorageUtility.getAppStorageDirectory() + "wave/" + invitation.getAudioUrl().hashCode() + ".mp3";
        File file = new File(filePath);
        if(file.exists()) {
            file.delete();
        }
        mHelper.markHandled(invitationId);
        InvitationUsageHelper mUsageHelper = InvitationUsageHelper.getInstance(this.context);
        mUsageHelper.markAllHandled(invitationId);
    }

    /**
     * Builds a new list in which a row made by new InvitationUsage(usage) with status 7 goes
     * before the first usage of each new day. Days are compared with lastUsageTime, not with the
     * previous row, and a break row never starts a separator or moves lastUsageTime. Example: rows
     * on day A, A, B with lastUsageTime on an earlier day give sep(A), A, A, sep(B), B.
     */
    private void insertTimeSeparators() {
        if (this.usages == null || this.usages.isEmpty()) return;
        List<InvitationUsage> newList = new ArrayList<>();

        for (InvitationUsage usage : usages) {
            long currentUsageTime = usage.getUsageDatetime();
            if (!DateUtility.isSameDay(lastUsageTime, currentUsageTime) && !usage.isBreak()) {
                lastUsageTime = currentUsageTime;
                InvitationUsage timeSeparator = new InvitationUsage(usage);
                timeSeparator.setStatus(7);
                newList.add(timeSeparator);
            }

            newList.add(usage);
        }
        this.usages = newList;
    }


    /**
     * Table-only read of enabled usages from beginId to endId, which then finds extra.cursor in
     * the list. Here extra.invitation.id is read with getInt, so it must be stored as an int.
     * Example: IDs 10, 12, 15 with cursor 12 give cursorIndex 1.
     */
    private void loadUsagesInRange() {
        if (args == null) {
            this.result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.begin.id")) {
            this.result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");
        if (!args.containsKey("extra.end.id")) {
            this.result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");
        if (!args.containsKey("extra.invitation.id")) {
            this.result = new WeijuResult(515, "no invitation id");
            return;
        }

        invitationId = args.getInt("extra.invitation.id");
        int selectId = args.getInt("extra.cursor");
        InvitationUsageHelper mHelper = InvitationUsageHelper.getInstance(this.context);
        this.usages = mHelper.listEnabledInRange(beginId, endId, invitationId);
        this.cursorIndex = 0;
        for (int i = 0, n = this.usages.size(); i < n; i++) {
            if (usages.get(i).getUsageID() == selectId) {
                cursorIndex = i;
                break;
            }
        }
        this.result = new WeijuResult(1);
    }

    /**
     * Table-only read for grouped display. lastUsageTime is seeded from extra.time (0 when
     * absent), so the extra.group separator pass adds no separator for a page continuing the
     * caller's last day. extra.invitation.id is read with getLong.
     */
    private void loadGroupedUsages() {
        if (args == null) {
            this.result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.begin.id")) {
            this.result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");
        if (!args.containsKey("extra.end.id")) {
            this.result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");
        if (!args.containsKey("extra.invitation.id")) {
            this.result = new WeijuResult(515, "no invitation id");
            return;
        }
        lastUsageTime = args.getLong("extra.time", 0);
        invitationId = (int) args.getLong("extra.invitation.id");
        InvitationUsageHelper mHelper = InvitationUsageHelper.getInstance(this.context);
        this.usages = mHelper.listRecentInRange(beginId, endId, true, invitationId);
        this.result = new WeijuResult(1);
    }

    /**
     * Fetches the server page at cursor, merges it, then rereads the table. With endId 0 the list
     * is the range after cursor (flag false) followed by 0 to cursor (flag true); otherwise it is
     * beginId to endId with flag false. Example: cursor 40 and endId 0 read 41 up to
     * Integer.MAX_VALUE, then 0 to 40.
     */
    private void fetchUsagePage() {
        if (args == null) {
            this.result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.cursor")) {
            this.result = new WeijuResult(515, "no cursor");
            return;
        }
        int cursor = args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            this.result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.end.id")) {
            this.result = new WeijuResult(515, "no end id");
            return;
        }
        int endId = args.getInt("extra.end.id");

        if (!args.containsKey("extra.invitation.id")) {
            this.result = new WeijuResult(515, "no invitation id");
            return;
        }

        invitationId = (int) args.getLong("extra.invitation.id");
        ELOG.logError("cursor"," cursor "+cursor);
        InvitationUsageRequest request = new InvitationUsageRequest(invitationId, cursor, -1L);
        request.addRequestListener(new UsageListListener(this, request));
        startRequest(request);
        // Stops before merging unless result is a local code; the listener sets code 1 on success.
        if (!this.result.isLocalCode()) {
            return;
        }
        mergeUsages(usageResp);

        InvitationUsageHelper mHelper = InvitationUsageHelper.getInstance(this.context);
        if (endId == 0) {
            this.usages = mHelper.listRecentInRange(cursor + 1, Integer.MAX_VALUE, false, invitationId);
            List<InvitationUsage> older = mHelper.listRecentInRange(0, cursor, true, invitationId);
            this.usages.addAll(older);
        } else {
            this.usages = mHelper.listRecentInRange(beginId, endId, false, invitationId);
        }
    }

    /**
     * Same server request as fetchUsagePage, but through UsageRefreshListener and with no end ID.
     * The reread always runs from beginId up to Integer.MAX_VALUE, with flag true when beginId is
     * 0 and false otherwise.
     */
    private void fetchUsagesFromCursor() {
        if (args == null) {
            this.result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.cursor")) {
            this.result = new WeijuResult(515, "no cursor");
            return;
        }
        int cursor = args.getInt("extra.cursor");

        if (!args.containsKey("extra.begin.id")) {
            this.result = new WeijuResult(515, "no begin id");
            return;
        }
        int beginId = args.getInt("extra.begin.id");

        if (!args.containsKey("extra.invitation.id")) {
            this.result = new WeijuResult(515, "no invitation id");
            return;
        }
        invitationId = (int) args.getLong("extra.invitation.id");

        InvitationUsageRequest request = new InvitationUsageRequest(invitationId, cursor, -1L);
        request.addRequestListener(new UsageRefreshListener(this, request));
        startRequest(request);
        if (!this.result.isLocalCode()) {
            return;
        }
        mergeUsages(usageResp);

        InvitationUsageHelper mHelper = InvitationUsageHelper.getInstance(this.context);
        if (beginId == 0) {
            this.usages = mHelper.listRecentInRange(beginId, Integer.MAX_VALUE, true, invitationId);
        } else {
            this.usages = mHelper.listRecentInRange(beginId, Integer.MAX_VALUE, false, invitationId);
        }
    }

    /**
     * Upserts the page's items into the usage table for invitationId and counts newUsageCount. A
     * null response returns at once and leaves the previous count. Example: item 5 with no row,
     * item 6 stored as a break row and item 7 stored normally give newUsageCount 2, with 6 set
     * back to status 1.
     */
    protected void mergeUsages(InvitationUsageResp resp) {
        if (resp == null) return;

        int count = resp.getCount();
        // Reset before the count check, so a response with count 0 reports 0 new rows.
        this.newUsageCount = 0;
        InvitationUsageHelper mHelper = InvitationUsageHelper.getInstance(this.context);
        // count, not the list size, gates the loop, so getDataList must be non-null whenever count
        // is positive.
        if (count > 0) {
            List<InvitationUsageListItem> list = resp.getDataList();
            List<InvitationUsage> usageList = new ArrayList<>();
            for (InvitationUsageListItem item : list) {
                // Rows are matched by the pair of invitation ID and usage ID; a new row starts at
                // status 1 and opened.
                InvitationUsage usage = mHelper.findByPair(invitationId, item.getInvitationUsageID());
                if (usage == null) {
                    usage = new InvitationUsage();
                    usage.setInvitationID(invitationId);
                    usage.setUsageID(item.getInvitationUsageID());
                    usage.setAccessDvp(item.getAccessArea());
                    usage.setPicThumbUrl(item.getPicThumbUrl());
                    usage.setPicUrl(item.getPicUrl());
                    usage.setStatus(1);
                    usage.setIsOpened(true);
                    usage.setUsageDatetime(item.getTime());
                    this.newUsageCount += 1;
                } else {
                    // An existing row takes the server's area, pictures and time; its status
                    // changes only when it was a break row.
                    usage.setAccessDvp(item.getAccessArea());
                    usage.setPicThumbUrl(item.getPicThumbUrl());
                    usage.setPicUrl(item.getPicUrl());
                    usage.setIsOpened(true);
                    usage.setUsageDatetime(item.getTime());
                    if (usage.isBreak()) {
                        usage.setStatus(1);
                        this.newUsageCount += 1;
                    }
                }
                usageList.add(usage);
            }
            mHelper.saveAll(usageList);
        }
        // A positive next cursor with no local row is stored as a status 3 placeholder with empty
        // strings, not opened and time 0. A zero or negative next cursor adds nothing.
        if (resp.getNextCursor() > 0) {
            InvitationUsage nextUsage = mHelper.findByPair(invitationId, resp.getNextCursor());
            if (nextUsage == null) {
                nextUsage = new InvitationUsage();
                nextUsage.setInvitationID(invitationId);
                nextUsage.setUsageID(resp.getNextCursor());
                nextUsage.setAccessDvp("");
                nextUsage.setPicThumbUrl("");
                nextUsage.setPicUrl("");
                nextUsage.setStatus(3);
                nextUsage.setIsOpened(false);
                nextUsage.setUsageDatetime(0L);
                mHelper.saveOrReplace(nextUsage);
            }
        }
    }

}
