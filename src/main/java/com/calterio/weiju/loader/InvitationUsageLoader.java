package com.calterio.weiju.loader;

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
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the usage history of one invitation into usageList. Every action reports through result:
 * 516 when args is null, 515 when a required key is missing, and 1 on success. The server-backed
 * actions merge the reply into the local database first and then read the list back from there.
 */
public class InvitationUsageLoader extends WeijuLoader {

    private static final String TAG32 = InvitationUsageLoader.class.getCanonicalName();

    /**
     * Written only by the success listeners of fetchUsagesPage and refreshUsages, and then handed
     * to saveUsages.
     */
    InvitationUsageResp response = null;

    /**
     * Each action sets this from args before any request or saveUsages call. saveUsages and the
     * local reads key every row by it.
     */
    int invitationId;

    public List<InvitationUsage> usageList;

    public InvitationUsage pendingUsage;
    public InvitationUsage currentUsage;

    /**
     * Position in usageList of the row whose usage id equals EXTRA_CURSOR. It stays 0 when no row
     * matches.
     */
    public int cursorIndex;

    /**
     * Reset by each saveUsages call. It counts rows inserted by that call plus placeholders the
     * call filled in.
     */
    public long newUsageCount;

    /**
     * Day of the last separator that groupUsagesByDate emitted. loadUsagesByTime seeds it from
     * EXTRA_TIME, so a page that continues the previous page's day gets no second separator. The
     * value persists across dispatches on the same instance.
     */
    long lastUsageTime = 0;

    public InvitationUsageLoader(Context context, Bundle args) {

        super(context, args);
    }

    @Override
    public void dispatch(int action) {

        switch (action) {
            case ACTION_REFRESH_USAGES:
                refreshUsages();
                break;
            case ACTION_FETCH_USAGES:
                fetchUsagesPage();
                break;
            case ACTION_LOAD_USAGES_BY_TIME:
                loadUsagesByTime();
                break;
            case ACTION_DELETE_INVITATION:
                deleteInvitation();
                break;
            case ACTION_LOAD_USAGE_RANGE:
                loadUsageRange();
                break;
            default:
                break;
        }

        // Grouping runs after every action, including failed ones. groupUsagesByDate returns early
        // when usageList is null or empty.
        boolean isGrouped = args != null && args.getBoolean(EXTRA_GROUP, false);
        if (isGrouped) {
            groupUsagesByDate();
        }
    }

    /**
     * The server delete runs first. The audio file and the local rows are removed only after the
     * request succeeds, so a failed request leaves local data as it was.
     */
    private void deleteInvitation() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey(EXTRA_INVITATION_ID)) {
            result = new WeijuResult(515, "no invitation id");
            return;
        }

        invitationId = (int) args.getLong(EXTRA_INVITATION_ID);

        InvitationDeleteRequest request = new InvitationDeleteRequest(invitationId);
        request.addRequestListener(request.new RequestListener() {

            @Override
            public void onResponseSuccess(InvitationDeleteResp resp) {

                result = new WeijuResult(1);
                pending = false;
            }

        });

        // The code reads result right after this call, so startRequest must return only after the
        // listener has run or the request has failed.
        startRequest(request);

        if (!result.isSuccess()) {
            return;
        }

        InvitationHelper invHelper = InvitationHelper.getInstance(context);

        // The invitation row must be read before invHelper.delete below, because the audio path is
        // derived from its URL.
        Invitation invitation = invHelper.getInvitation(invitationId);
        // Example: a URL whose hashCode is -42 maps to "<root>wave/-42.mp3". The hash can be
        // negative, so names may begin with '-'. ProfileLoader.clearCaches empties the same
        // directory.
        String filename = FileStorageUtility.getAppStorageDirectory() + "wave/" +
                invitation.getAudioUrl().hashCode() + ".mp3";

        File outFile = new File(filename);
        if (outFile.exists()) {
            outFile.delete();
        }

        // Clean up local database.
        invHelper.delete(invitationId);
        InvitationUsageHelper invUsageHelper = InvitationUsageHelper.getInstance(context);
        // Usage rows go with their invitation, so nothing is left pointing at a deleted id.
        invUsageHelper.deleteByInvitation(invitationId);
    }

    /**
     * Inserts a separator before the first item of each new day. Example: with lastUsageTime on
     * day A and items A1, A2, B1, the result is A1, A2, sep(B), B1.
     */
    private void groupUsagesByDate() {

        if (usageList == null || usageList.isEmpty()) {
            return;
        }

        List<InvitationUsage> groupedList = new ArrayList<InvitationUsage>();
        for (InvitationUsage usage : usageList) {
            long usageTime = usage.getTime();
            if (!DateUtility.isSameDay(lastUsageTime, usageTime)) {
                // A placeholder never opens a day and never moves lastUsageTime, but it is still
                // appended below.
                if (!usage.isPlaceholder()) {
                    lastUsageTime = usageTime;

                    // Insert time separator.
                    InvitationUsage usageCopy = new InvitationUsage(usage);
                    // The separator is a copy, so the original row keeps its own item type.
                    usageCopy.setItemType(7);

                    groupedList.add(usageCopy);
                }
            }
            groupedList.add(usage);
        }
        usageList = groupedList;
    }

    private void loadUsageRange() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey(EXTRA_BEGIN_ID)) {
            result = new WeijuResult(515, "no begin id");
            return;
        }

        int beginId = args.getInt(EXTRA_BEGIN_ID);

        if (!args.containsKey(EXTRA_END_ID)) {
            result = new WeijuResult(515, "no end id");
            return;
        }

        int endId = args.getInt(EXTRA_END_ID);

        if (!args.containsKey(EXTRA_INVITATION_ID)) {
            result = new WeijuResult(515, "no invitation id");
            return;
        }

        invitationId = args.getInt(EXTRA_INVITATION_ID);

        // Optional here: when EXTRA_CURSOR is absent, getInt yields 0 and cursorIndex falls back
        // to 0 unless a row has usage id 0.
        int cursor = args.getInt(EXTRA_CURSOR);

        InvitationUsageHelper usageHepler = InvitationUsageHelper.getInstance(context);
        usageList = usageHepler.loadRange(beginId, endId, invitationId);

        int size = usageList.size();
        // Reads from the local database only. No server request is made.
        cursorIndex = 0;
        for (int i = 0; i < size; i++) {
            InvitationUsage iu = usageList.get(i);
            if (iu.getUsageId() == cursor) {
                cursorIndex = i;
                break;
            }
        }

        result = new WeijuResult(1);
    }

    private void loadUsagesByTime() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey(EXTRA_BEGIN_ID)) {
            result = new WeijuResult(515, "no begin id");
            return;
        }

        int beginId = args.getInt(EXTRA_BEGIN_ID);

        if (!args.containsKey(EXTRA_END_ID)) {
            result = new WeijuResult(515, "no end id");
            return;
        }

        int endId = args.getInt(EXTRA_END_ID);

        if (!args.containsKey(EXTRA_INVITATION_ID)) {
            result = new WeijuResult(515, "no invitation id");
            return;
        }

        // Defaults to 0 when absent. This seed decides whether the first item of the page gets a
        // separator.
        lastUsageTime = args.getLong(EXTRA_TIME, 0);
        invitationId = (int) args.getLong(EXTRA_INVITATION_ID);

        InvitationUsageHelper usageHepler = InvitationUsageHelper.getInstance(context);
        usageList = usageHepler.loadUsages(beginId, endId, true, invitationId);

        result = new WeijuResult(1);
    }

    /**
     * Fetches the page at cursor from the server and merges it. It then reads local rows: around
     * the cursor when EXTRA_END_ID is 0, otherwise from beginId to endId. Success comes from the
     * listener, not from the local read.
     */
    private void fetchUsagesPage() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey(EXTRA_CURSOR)) {
            result = new WeijuResult(515, "no cursor");
            return;
        }

        int cursor = args.getInt(EXTRA_CURSOR);

        if (!args.containsKey(EXTRA_BEGIN_ID)) {
            result = new WeijuResult(515, "no begin id");
            return;
        }

        int beginId = args.getInt(EXTRA_BEGIN_ID);

        if (!args.containsKey(EXTRA_END_ID)) {
            result = new WeijuResult(515, "no end id");
            return;
        }

        int endId = args.getInt(EXTRA_END_ID);

        if (!args.containsKey(EXTRA_INVITATION_ID)) {
            result = new WeijuResult(515, "no invitation id");
            return;
        }

        invitationId = (int) args.getLong(EXTRA_INVITATION_ID);

        ELOG.logInfo("cursor", " cursor " + cursor);
        InvitationUsageRequest iurequest = new InvitationUsageRequest(invitationId, cursor, -1L);
        iurequest.addRequestListener(iurequest.new RequestListener() {

            @Override
            public void onResponseSuccess(InvitationUsageResp resp) {

                response = resp;
                result = new WeijuResult(1);
                pending = false;

            }
        });

        startRequest(iurequest);

        // result must already be non-null here, because nothing in this method assigns it before
        // the request.
        if (!result.isSuccess()) {
            return;
        }

        saveUsages(response);

        InvitationUsageHelper usageHepler = InvitationUsageHelper.getInstance(context);

        if (endId == 0) {
            // cursor + 1 wraps to Integer.MIN_VALUE when cursor is Integer.MAX_VALUE.
            usageList = usageHepler.loadUsages(cursor + 1, Integer.MAX_VALUE, false, invitationId);
            // The list returned above must be mutable, because the rows at or below the cursor are
            // appended to it.
            usageList.addAll(usageHepler.loadUsages(0, cursor, true, invitationId));
        }
        else {
            usageList = usageHepler.loadUsages(beginId, endId, false, invitationId);
        }
    }

    private void refreshUsages() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey(EXTRA_CURSOR)) {
            result = new WeijuResult(515, "no cursor");
            return;
        }

        int cursor = args.getInt(EXTRA_CURSOR);

        if (!args.containsKey(EXTRA_BEGIN_ID)) {
            result = new WeijuResult(515, "no begin id");
            return;
        }

        int beginId = args.getInt(EXTRA_BEGIN_ID);

        if (!args.containsKey(EXTRA_INVITATION_ID)) {
            result = new WeijuResult(515, "no invitation id");
            return;
        }
        invitationId = (int) args.getLong(EXTRA_INVITATION_ID);

        InvitationUsageRequest iurequest = new InvitationUsageRequest(invitationId, cursor, -1L);
        iurequest.addRequestListener(iurequest.new RequestListener() {

            @Override
            public void onResponseSuccess(InvitationUsageResp resp) {

                response = resp;
                result = new WeijuResult(1);
                pending = false;
            }
        });

        startRequest(iurequest);

        if (!result.isSuccess()) {
            return;
        }

        saveUsages(response);

        InvitationUsageHelper usageHepler = InvitationUsageHelper.getInstance(context);
        // beginId 0 is read with the flag true; any other start is read with it false. Both reads
        // run up to Integer.MAX_VALUE.
        if (beginId == 0) {
            usageList = usageHepler.loadUsages(beginId, Integer.MAX_VALUE, true, invitationId);
        }
        else {
            usageList = usageHepler.loadUsages(beginId, Integer.MAX_VALUE, false, invitationId);
        }
    }

    /**
     * A null response is ignored. Existing rows are found by invitation id and usage id and
     * updated in place, so resending a page creates no duplicates. An existing row keeps its item
     * type unless it is a placeholder.
     */
    protected void saveUsages(InvitationUsageResp response) {

        if (response == null) {
            return;
        }

        int usageNum = response.getCount();
        // Reset before the count check, so an empty page reports 0.
        newUsageCount = 0;

        InvitationUsageHelper usageHelper = InvitationUsageHelper.getInstance(context);
        // getDataList is read only when getCount is positive.
        if (usageNum > 0) {

            List<InvitationUsageListItem> dataList = response.getDataList();
            List<InvitationUsage> usages = new ArrayList<InvitationUsage>();
            for (InvitationUsageListItem usage : dataList) {

                InvitationUsage usageDb = usageHelper.findUsage(invitationId,
                        usage.getInvitationUsageID());
                if (usageDb == null) {
                    usageDb = new InvitationUsage();
                    usageDb.setInvitationId(invitationId);
                    usageDb.setUsageId(usage.getInvitationUsageID());
                    usageDb.setAccessArea(usage.getAccessArea());
                    usageDb.setPicThumbUrl(usage.getPicThumbUrl());
                    usageDb.setPicUrl(usage.getPicUrl());
                    usageDb.setItemType(1);
                    usageDb.setLoaded(true);
                    usageDb.setTime(usage.getTime());

                    newUsageCount++;
                }
                else {
                    usageDb.setAccessArea(usage.getAccessArea());
                    usageDb.setPicThumbUrl(usage.getPicThumbUrl());
                    usageDb.setPicUrl(usage.getPicUrl());
                    usageDb.setLoaded(true);
                    usageDb.setTime(usage.getTime());

                    // A placeholder filled from the server counts as a new usage.
                    if (usageDb.isPlaceholder()) {
                        // The filled placeholder becomes a normal row (type 1) so it is no longer
                        // treated as a placeholder.
                        usageDb.setItemType(1);
                        newUsageCount++;
                    }
                }

                usages.add(usageDb);
            }

            // All rows of the page are written in one call after the loop.
            usageHelper.saveAll(usages);
        }

        // A positive next cursor is stored as an unloaded type-3 row with empty URLs and time 0.
        // It is inserted only when no row with that id exists yet, and a later page with that id
        // fills it in saveUsages.
        if (response.getNextCursor() > 0) {

            InvitationUsage syncFile = usageHelper.findUsage(invitationId, response.getNextCursor());
            if (syncFile == null) {
                syncFile = new InvitationUsage();
                syncFile.setInvitationId(invitationId);
                syncFile.setUsageId(response.getNextCursor());
                syncFile.setAccessArea("");
                syncFile.setPicThumbUrl("");
                syncFile.setPicUrl("");
                syncFile.setItemType(3);
                syncFile.setLoaded(false);
                syncFile.setTime(0);

                usageHelper.insert(syncFile);
            }
        }
    }

}
