/*
 * Runs invitation tasks chosen by an integer code: creating an unlock wave and downloading its
 * audio, syncing one page of invitations from the server into the local database, reading stored
 * invitations, and deleting one. Each network step builds a command, sets an InfoCallback whose
 * methods write result and either createResp or listResp, and hands the command to
 * WeijuManage.execute. The calling method reads those fields right after execute returns, so it
 * relies on the callback having run by then. Results are left in the public fields for the
 * loader's caller, and each list built here gets a blank Invitation at its head when it is
 * non-empty.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.wave.CreateUnlockWaveCommand;
import com.cynonex.weiju.command.wave.DeleteUnlockWaveCommand;
import com.cynonex.weiju.command.wave.ObtainUnlockWaveListByPageCommand;
import com.cynonex.weiju.evapi.request.invitation.InvitationDeleteRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;
import com.cynonex.weiju.evapi.resp.invitation.InvitationListItem;
import com.cynonex.weiju.evapi.resp.invitation.InvitationListResp;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.data.InvitationHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKInvitationLoader extends BaseLoader {
    private static final String logTag = SDKInvitationLoader.class.getCanonicalName();

    /**
     * Set only after the wave audio has downloaded and passed its MD5 check; otherwise it keeps
     * its earlier value.
     */
    public Invitation createdInvitation;
    /**
     * Rebuilt by loadInvitationsFromDb and syncInvitationPage; when non-empty, index 0 holds a
     * blank Invitation, so stored rows start at index 1.
     */
    public List<Invitation> invitationList;
    /**
     * Number of invitations in the last merged page that had no local row; reset to 0 only when a
     * non-null page reaches saveInvitationList.
     */
    public long newInvitationCount;
    /**
     * Set from the argument before the delete command runs, so it holds the requested id even when
     * the server call fails.
     */
    public int deletedInvitationId;

    /**
     * Written by the create-command callback and read by createAndDownloadWave, which nulls it
     * before each request so the null check there sees only this run's response.
     */
    InvitationCreateResp createResp = null;
    /**
     * Written by the page-command callback and not cleared before a request; if the callback gets
     * a null list, the value from an earlier run stays in place.
     */
    InvitationListResp listResp = null;

    public SDKInvitationLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int task) {
        // Codes not listed here return without touching result.
        switch (task) {

            case 339:
                createAndDownloadWave();
                break;
            case 337:
                syncInvitationPage();
                break;
            case 338:
                loadInvitationsFromDb();
                break;
            case 340:
                deleteInvitation();
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void deleteInvitation() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        // The id is read with a -1 default, so a missing key and an explicit -1 are both rejected
        // with 516.
        int invitationId = (int) args.getInt("extra.invitation.id", -1);
        if (invitationId == -1) {
            result = new WeijuResult(516);
            return;
        }
        deletedInvitationId = invitationId;
        String deviceId = EvSession.getInstance().getDeviceId();
        DeleteUnlockWaveCommand command = new DeleteUnlockWaveCommand(context, deviceId, invitationId);
        // Only onDeleted removes the local row, so a failed server delete leaves the database
        // unchanged; onFailure copies the command's status and message into result.
        command.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object info) {
                onDeleted((Info) info);
            }
            public void onDeleted(Info info) {
                result = new WeijuResult(1);
                isLoading = false;
                InvitationHelper.b(context).a(invitationId);
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.b((String) commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Uses the same helper query as syncInvitationPage's non-zero branch, but starting at 0 with
     * the false flag. Each item's c() value is passed through DateUtility.i and stored back with
     * a(). 3 stored rows become a 4-item list; 0 rows stay empty. result is set to WeijuResult(1)
     * every time, which overwrites any earlier value when createAndDownloadWave calls this.
     */
    private void loadInvitationsFromDb() {
        invitationList = InvitationHelper.b(context).a(0, Integer.MAX_VALUE, false);
        for (Invitation invItem : invitationList) {
            invItem.a(DateUtility.i(invItem.c()));
        }
        ELOG.logInfo(logTag, "loadDataFromDB list size : " + invitationList.size() );
        if (invitationList.size() > 0) {
            invitationList.add(0, new Invitation());
        }
        result = new WeijuResult(1);
    }

    @SuppressWarnings("ConstantConditions")
    private void createAndDownloadWave() {
        createResp = null;
        requestCreateWave();

        // A failure status from the callback ends the task with that status; a success that
        // carried no payload is turned into 515 below.
        if (!result.a()) {
            return;
        }
        if (createResp == null) {
            result = new WeijuResult(515, "no create info");
            return;
        }
        // The file name is the audio URL's String.hashCode plus .mp3; a URL hashing to -12345
        // gives -12345.mp3. deleteInvitationWithFiles in SDKInvitationUsageLoader rebuilds the
        // path the same way.
        String dir = FileStorageUtility.getAppStorageDirectory() + "wave/";
        String fileName = String.valueOf(createResp.getAudioUrl().hashCode()) + ".mp3";
        boolean downloadResult = false;
        int retryCounter = 0;
        // At most three downloadFile calls: each failure sleeps one second and raises the counter,
        // so the third failure brings it to 3 and ends the loop after three sleeps. An interrupt
        // during the sleep is only printed and the retries go on.
        do {
            downloadResult = downloadFile(createResp.getAudioUrl(), dir, fileName, createResp.getAudioMd5());
            if (!downloadResult) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retryCounter++;
            }
        } while (downloadResult == false && retryCounter < 3);

        // When every attempt failed, the invitation just created is deleted on the server through
        // an InvitationDeleteRequest whose outcome is not checked, and result becomes 521.
        if (!downloadResult) {
            InvitationDeleteRequest request = new InvitationDeleteRequest(createResp.getInvitationID());
            request.doRequest();
            result = new WeijuResult(521, "download wave file error.");
        } else {
            // createResp is passed where an InvitationListItem is expected, so
            // InvitationCreateResp must be assignable to that type. The reload that follows
            // refreshes invitationList and sets result to WeijuResult(1).
            createdInvitation = saveInvitationItem(createResp);
            loadInvitationsFromDb();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void syncInvitationPage() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        if (!args.containsKey("extra.cursor")) {
            result = new WeijuResult(515,
                    "no cursor");
            return;
        }
        // Presence is checked with containsKey first because getInt returns 0 for a missing key,
        // which would be indistinguishable from a real cursor of 0.
        int cursor = (int) args.getInt("extra.cursor");
        if (!args.containsKey("extra.begin.id")) {
            result = new WeijuResult(515,
                    "no begin id");
            return;
        }
        int beginId = (int) args.getInt("extra.begin.id");
        // Requests up to 50 items from this cursor; the callback fills listResp, which is merged
        // below.
        fetchWavePage(cursor);
        if (!result.a()) {
            return;
        }
        InvitationHelper dbHelper = InvitationHelper.b(context);

        dbHelper.a();
        saveInvitationList(listResp);

        // beginId 0 selects the query with the true flag and any other value the false flag, both
        // reading from beginId to Integer.MAX_VALUE.
        if (beginId == 0)
            invitationList = dbHelper.a(beginId, Integer.MAX_VALUE, true);
        else
            invitationList = dbHelper.a(beginId, Integer.MAX_VALUE, false);

        for (Invitation invItem : invitationList) {
            invItem.a(DateUtility.i(invItem.c()));
        }
        // Same blank head row as in loadInvitationsFromDb; result is not reset here, so it keeps
        // the value set by the page callback.
        if (invitationList.size() > 0) invitationList.add(0, new Invitation());
    }

    private void fetchWavePage(int cursor) {
        String deviceId = EvSession.getInstance().getDeviceId();
        ObtainUnlockWaveListByPageCommand command = new ObtainUnlockWaveListByPageCommand(context, deviceId, 1);
        command.setCursor(cursor);
        command.setSize(50);
        // The callback converts the SDK's UnlockWaveInfoList into the InvitationListResp shape
        // that saveInvitationList consumes.
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                onListLoaded((UnlockWaveInfoList) info);
            }

            // result is set to WeijuResult(1) even when infoList is null, and then listResp is not
            // replaced. A null inner list gives a response with an empty data list but with
            // whatever count the server reported.
            public void onListLoaded(UnlockWaveInfoList infoList) {
                result = new WeijuResult(1);
                if (infoList != null) {
                    listResp = new InvitationListResp();
                    listResp.setTotal(infoList.getTotal());
                    listResp.setNextCursor(infoList.getNext_cursor());
                    listResp.setCount(infoList.getCount());
                    // This local list shadows the invitationList field; only the response's data
                    // list is filled here.
                    List<InvitationListItem> invitationList = new ArrayList<InvitationListItem>();
                    listResp.setDataList(invitationList);

                    if(infoList.getList() != null) {
                    for (UnlockWaveInfo unlockWaveInfo : infoList.getList()) {
                        InvitationListItem invitationItem = new InvitationListItem();

                        invitationItem.setAudioUrl(unlockWaveInfo.getAudio_url());
                        invitationItem.setGenerateTime(unlockWaveInfo.getCreate_time());
                        invitationItem.setExpiredTime(unlockWaveInfo.getExpired_time());
                        invitationItem.setInvitationID(unlockWaveInfo.getId());
                        invitationList.add(invitationItem);
                    }
                  }
                }
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.b((String) commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void requestCreateWave() {
        String deviceId = EvSession.getInstance().getDeviceId();
        CreateUnlockWaveCommand command = new CreateUnlockWaveCommand(context, deviceId, 1);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                onCreated((CreateUnlockWaveInfo) info);
            }

            // A null respData still sets result to WeijuResult(1) and leaves createResp null,
            // which createAndDownloadWave then turns into 515.
            public void onCreated(CreateUnlockWaveInfo respData) {
                result = new WeijuResult(1);
                if (respData != null) {
                    createResp = new InvitationCreateResp();
                    createResp.setInvitationID(respData.getId());
                    createResp.setExpiredTime(respData.getExpired_time());
                    createResp.setGenerateTime(respData.getCreate_time());
                    createResp.setAudioUrl(respData.getAudio_url());

                }
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.b((String) commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Builds a new row from a list item and stores it through dbHelper.b, returning null without
     * touching the database when item is null. Unlike saveInvitationList, it does not look up an
     * existing row first.
     */
    private Invitation saveInvitationItem(InvitationListItem item) {
        if (item == null) return null;
        InvitationHelper dbHelper = InvitationHelper.b(context);
        Invitation invitationItem = new Invitation();

        invitationItem.a(item.getInvitationID());
        invitationItem.b(item.getGenerateTime());
        invitationItem.c(item.getExpiredTime());
        invitationItem.a(item.getAudioUrl());
        invitationItem.a(true);
        invitationItem.a(Integer.valueOf(1));

        dbHelper.b(invitationItem);
        return invitationItem;
    }

    /**
     * Merges one page into the database. Each item is looked up by invitation id: when no row
     * exists, a new one is built and counted in newInvitationCount; otherwise the existing row's
     * fields are refreshed. All rows are then written in one dbHelper.a call. For example, a page
     * of 5 items of which 2 are already stored counts 3 new rows. A count of 0 or less skips the
     * data list entirely.
     */
    private void saveInvitationList(InvitationListResp resp) {
        if (resp == null) return;
        int count = resp.getCount();
        newInvitationCount = 0;

        InvitationHelper dbHelper = InvitationHelper.b(context);
        if (count > 0) {
            List<InvitationListItem> invitationList = resp.getDataList();

            List<Invitation> dbItemList = new ArrayList<Invitation>();
            for (InvitationListItem item : invitationList) {
                Invitation invitationItem = dbHelper.b(item.getInvitationID());
                if (invitationItem == null) {
                    invitationItem = new Invitation();
                    invitationItem.a(item.getInvitationID());
                    invitationItem.b(item.getGenerateTime());
                    invitationItem.c(item.getExpiredTime());
                    invitationItem.a(item.getAudioUrl());
                    invitationItem.a(true);
                    invitationItem.a(Integer.valueOf(1));
                    newInvitationCount++;
                } else {
                    invitationItem.b(item.getGenerateTime());
                    invitationItem.c(item.getExpiredTime());
                    invitationItem.a(item.getAudioUrl());
                    invitationItem.a(true);
                    invitationItem.a(Integer.valueOf(1));
                }
                dbItemList.add(invitationItem);
            }
            dbHelper.a(dbItemList);
        }
    }

    /**
     * An empty or null expected MD5 skips the check and accepts the file. Otherwise the comparison
     * ignores case, so a computed abc1 matches an expected ABC1.
     */
    private boolean verifyFileMd5(File file, String md5Str) {
        if (TextUtils.isEmpty(md5Str)) {
            return true;
        }
        if (!file.exists()) {
            return false;
        }
        String fileMd5 = Md5Utility.md5File(file);
        ELOG.logInfo("WaveRes", "fileMd5:" + fileMd5 + ", md5Str:" + md5Str);
        return fileMd5.toUpperCase().equals(md5Str.toUpperCase());
    }

    /**
     * A NetUtil result of -2 gets one immediate second attempt, and only 0 or 1 lead on to the MD5
     * check. A file that fails the check is deleted, so the next retry starts without it.
     */
    private boolean downloadFile(String url, String dir, String fileName, String hashSum) {
        int res = NetUtil.downloadFile(url, dir, fileName, false);
        if (res == -2) {
            res = NetUtil.downloadFile(url, dir, fileName, false);
        }
        if (res == 1 || res == 0) {
            File file = new File(dir, fileName);
            if (verifyFileMd5(file, hashSum)) {
                return true;
            } else {
                FileStorageUtility.deleteRecursively(file);
            }
        }
        return false;
    }

}
