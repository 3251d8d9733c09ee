/*
 * Keeps the list of unlock-wave invitations: it reads the list from the local table, pages it from
 * the server into the table, creates a wave and downloads its audio, and deletes one. Server work
 * goes through WeijuManage.execute with an InfoCallback. Its onSuccess sets result to 1, stores
 * converted data in listResp or createResp and clears pending, while onFailure copies the error's
 * status and message into result. The paging and create flows go on only if result.isLocalCode()
 * holds afterwards. Lists handed out get isValid recomputed from each expiry time and, when
 * non-empty, a blank Invitation at index 0.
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
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InvitationWaveLoader extends WeijuLoader {
    private final static String TAG = InvitationWaveLoader.class.getCanonicalName();
    /**
     * Index 0 holds a blank Invitation whenever the list is non-empty, so stored rows start at
     * index 1.
     */
    public List<Invitation> invitations;  //所有数据
    public long newCount; //从服务器新加入的数据的数量
    public int invitationId;  // 预约开门的ID
    public Invitation currentInvitation;// 创建的预约

    /**
     * Filled by createUnlockWave's callback without an MD5. createAndDownloadWave resets it to
     * null before each create so an older response is not reused.
     */
    private InvitationCreateResp createResp = null;
    /**
     * Filled by fetchWaveListPage's callback and merged by loadInvitationPage.
     */
    private InvitationListResp listResp = null;

    public InvitationWaveLoader(Context context, Bundle args) {
        super(context, args);
    }


    /**
     * Codes: 338 reads the table, 337 loads a server page, 339 creates and downloads a wave, and
     * 340 deletes. Other codes leave result as it was.
     */
    @Override
    public void dispatch(int cmdcode) {
        switch (cmdcode) {
            case 338:
                loadInvitationsFromDb();
                break;
            case 337:
                loadInvitationPage();
                break;
            case 339:
                createAndDownloadWave();
                break;
            case 340:
                deleteInvitation();
                break;
        }
    }

    /**
     * Reads extra.invitation.id as an int with default -1, so a missing key gives 516 rather than
     * 515. The outcome comes only from the callback, and the local row is deleted in onSuccess
     * after result and pending are set.
     */
    private void deleteInvitation() {
        if (args == null) {
            this.result = new WeijuResult(516);
            return;
        }
        int id = args.getInt("extra.invitation.id", -1);
        if (id == -1) {
            this.result = new WeijuResult(516);
            return;
        }
        invitationId = id;
        String deviceId = EvSession.getInstance().getDeviceId();
        DeleteUnlockWaveCommand command = new DeleteUnlockWaveCommand(context, deviceId, invitationId);
        command.setCallback(new InfoCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                InvitationWaveLoader.this.result = new WeijuResult(1);
                InvitationWaveLoader.this.pending = false;
                InvitationHelper helper = InvitationHelper.getInstance(context);
                helper.deleteById(id);
            }

            @Override
            public void onFailure(CommandError error) {
                InvitationWaveLoader.this.result = new WeijuResult(error.getStatus());
                InvitationWaveLoader.this.result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Reads every stored row from 0 up to Integer.MAX_VALUE with flag false and always sets result
     * 1. The logged size is taken before the blank row is added.
     */
    private void loadInvitationsFromDb() {
        InvitationHelper mHelper = InvitationHelper.getInstance(this.context);
        invitations = mHelper.listPage(0, Integer.MAX_VALUE, false);
        for (Invitation invitation : invitations) {
            invitation.setIsValid(DateUtility.isNotExpired(invitation.getExpiredTime()));
        }
        ELOG.logInfo(TAG, "loadDataFromDB list size : " + invitations.size());
        if (invitations.size() > 0) {
            Invitation firstInv = new Invitation();
            invitations.add(0, firstInv);
        }
        this.result = new WeijuResult(1);
    }

    /**
     * Needs extra.cursor and extra.begin.id, and never sets result itself, so on success result is
     * the 1 from the page callback. Example: cursor 0 with beginId 0 replaces the table with the
     * first page and reads it with flag true. Cursor 120 with beginId 80 adds that page and reads
     * from 80 with flag false.
     */
    private void loadInvitationPage() {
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
        //步骤 1. 拉取服务器数据与本地数据进行merge
        fetchWaveListPage(cursor);
        if (!this.result.isLocalCode()) {
            return;
        }
        //步骤 2. merge完拉取之前的数据与之后的数据
        InvitationHelper mHelper = InvitationHelper.getInstance(this.context);
        // The table is cleared before merging the first page (cursor 0), so local rows that are
        // not in that page are dropped. If listResp is null there, the table ends up empty.
        if (cursor == 0) {
            mHelper.deleteAllRecords();
        }
        mergeInvitations(listResp);
        if (beginId == 0) {
            this.invitations = mHelper.listPage(beginId, Integer.MAX_VALUE, true);
        } else {
            this.invitations = mHelper.listPage(beginId, Integer.MAX_VALUE, false);
        }
        // isValid is recomputed after the reread even though mergeInvitations stored true, so
        // expired rows show as invalid.
        for (Invitation invitation : invitations) {
            invitation.setIsValid(DateUtility.isNotExpired(invitation.getExpiredTime()));
        }
        if (invitations.size() > 0) {
            Invitation firstInv = new Invitation();
            invitations.add(0, firstInv);
        }
    }


    /**
     * Tries the download up to three times, sleeping 1 second after each failure, and each try
     * itself repeats once on NetUtil code -2. After the third failure the server invitation is
     * deleted through a direct InvitationDeleteRequest and result becomes 521. On success the new
     * row is saved as currentInvitation and the full list is reloaded, which sets result 1.
     */
    private void createAndDownloadWave() {
        createResp = null;
        createUnlockWave();
        if (!this.result.isLocalCode()) {
            return;
        }
        // A successful create whose callback got null info leaves createResp null, reported as
        // 515.
        if (createResp == null) {
            this.result = new WeijuResult(515, "no create info");
            return;
        }
        // 步骤 找到 createResp 下载音频文件
        String waveDir = FileStorageUtility.getAppStorageDirectory() + "wave/";
        // Same path that deleteInvitationWithWave in InvitationUsageLoader removes: wave/ under
        // app storage plus the URL's hashCode, which may be negative, as in -1234.mp3.
        String filename = createResp.getAudioUrl().hashCode() + ".mp3";
        int i = 0;
        boolean downloadresult = false;
        while (!downloadresult) {
            downloadresult = downloadWaveFile(createResp.getAudioUrl(), waveDir, filename, createResp.getAudioMd5());
            if (downloadresult) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            // i counts failed tries: after tries 1, 2 and 3 it is 1, 2 and 3, so the third failure
            // ends the loop.
            if (i >= 3) {
                // 步骤 下载失败 调用删除接口，不然会一直存在
                InvitationDeleteRequest request = new InvitationDeleteRequest(createResp.getInvitationID());
                // Its outcome is not checked; 521 is reported either way.
                request.doRequest();
                this.result = new WeijuResult(521, "download wave file error.");
                return;
            }
        }

        // createResp is passed as an InvitationListItem, and toInvitation saves it with status 1
        // and isValid true.
        currentInvitation = toInvitation(createResp);
        loadInvitationsFromDb();
    }

    /**
     * Converts CreateUnlockWaveInfo into createResp with ID, expiry, creation time and audio URL.
     * A null info leaves createResp null while result is still 1.
     */
    private void createUnlockWave() {
        String deviceId = EvSession.getInstance().getDeviceId();
        CreateUnlockWaveCommand command = new CreateUnlockWaveCommand(context, deviceId, 1);
        command.setCallback(new InfoCallback<CreateUnlockWaveInfo>() {
            @Override
            public void onSuccess(CreateUnlockWaveInfo info) {
                InvitationWaveLoader.this.result = new WeijuResult(1);
                if (info != null) {
                    createResp = new InvitationCreateResp();
                    createResp.setInvitationID(info.getId());
                    createResp.setExpiredTime(info.getExpired_time());
                    createResp.setGenerateTime(info.getCreate_time());
                    createResp.setAudioUrl(info.getAudio_url());
                }
                InvitationWaveLoader.this.pending = false;
            }

            @Override
            public void onFailure(CommandError error) {
                InvitationWaveLoader.this.result = new WeijuResult(error.getStatus());
                InvitationWaveLoader.this.result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Returns null without saving for a null item; otherwise every row it builds is saved valid
     * with status 1.
     */
    private Invitation toInvitation(InvitationListItem resp) {
        if (resp == null) return null;
        InvitationHelper mHelper = InvitationHelper.getInstance(this.context);
        Invitation invitation = new Invitation();
        invitation.setInvitationId(resp.getInvitationID());
        invitation.setGenerateTime(resp.getGenerateTime());
        invitation.setExpiredTime(resp.getExpiredTime());
        invitation.setAudioUrl(resp.getAudioUrl());
        invitation.setIsValid(true);
        invitation.setStatus(1);
        mHelper.saveRecord(invitation);
        return invitation;
    }

    /**
     * Asks for at most 50 waves starting at cursor and turns the UnlockWaveInfoList into listResp:
     * total, next cursor, count and one InvitationListItem per wave. A null info leaves listResp
     * unchanged.
     */
    private void fetchWaveListPage(int cursor) {
        String deviceId = EvSession.getInstance().getDeviceId();
        ObtainUnlockWaveListByPageCommand command = new ObtainUnlockWaveListByPageCommand(context, deviceId, 1);
        command.setCursor(cursor); // 上次请求的结果cursor，如果是第一个开始请求，设置为0
        command.setSize(50);
        command.setCallback(new InfoCallback<UnlockWaveInfoList>() {
            @Override
            public void onSuccess(UnlockWaveInfoList info) {
                InvitationWaveLoader.this.result = new WeijuResult(1);
                if (info != null) {
                    listResp = new InvitationListResp();
                    listResp.setTotal(info.getTotal());
                    listResp.setNextCursor(info.getNext_cursor());
                    listResp.setCount(info.getCount());

                    List<InvitationListItem> dataList = new ArrayList<>();
                    // The list is attached before it is filled, so a non-null info always yields a
                    // non-null data list, empty when the wave list is null.
                    listResp.setDataList(dataList);
                    if (info.getList() != null) {
                        for (UnlockWaveInfo unlockWave : info.getList()) {
                            InvitationListItem item = new InvitationListItem();
                            item.setAudioUrl(unlockWave.getAudio_url());
                            item.setGenerateTime(unlockWave.getCreate_time());
                            item.setExpiredTime(unlockWave.getExpired_time());
                            item.setInvitationID(unlockWave.getId());
                            dataList.add(item);
                        }

                    }
                }
                InvitationWaveLoader.this.pending = false;
            }

            @Override
            public void onFailure(CommandError error) {
                InvitationWaveLoader.this.result = new WeijuResult(error.getStatus());
                InvitationWaveLoader.this.result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    // 对比是否要插入数据
    private void mergeInvitations(InvitationListResp resp) {
        // Upserts items by invitation ID. Unknown IDs become new rows counted in newCount, stored
        // rows take the server's times and audio URL, and all are marked valid with status 1 and
        // saved in one call. A null resp returns before newCount is reset. Example: items 3 (new)
        // and 4 (stored) give newCount 1.
        if (resp == null) return;
        int count = resp.getCount();
        this.newCount = 0;
        InvitationHelper mHelper = InvitationHelper.getInstance(this.context);
        // count, not the list size, gates the loop.
        if (count > 0) {
            List<InvitationListItem> list = resp.getDataList();
            List<Invitation> invList = new ArrayList<Invitation>();
            for (InvitationListItem item : list) {
                Invitation invitation = mHelper.findById(item.getInvitationID());
                if (invitation == null) {
                    invitation = new Invitation();
                    invitation.setInvitationId(item.getInvitationID());
                    invitation.setGenerateTime(item.getGenerateTime());
                    invitation.setExpiredTime(item.getExpiredTime());
                    invitation.setAudioUrl(item.getAudioUrl());
                    invitation.setIsValid(true);
                    invitation.setStatus(1);
                    this.newCount += 1;

                } else {

                    invitation.setGenerateTime(item.getGenerateTime());
                    invitation.setExpiredTime(item.getExpiredTime());
                    invitation.setAudioUrl(item.getAudioUrl());
                    invitation.setIsValid(true);
                    invitation.setStatus(1);
                }
                invList.add(invitation);
            }
            mHelper.saveAllRecords(invList);
        }
    }

    /**
     * Compares the file's MD5 with md5Str, ignoring case. An empty or null md5Str accepts any
     * file, even a missing one; otherwise a missing file fails.
     */
    private boolean isFileMatchingMd5(File file, String md5Str) {
        if (TextUtils.isEmpty(md5Str)) return true; //如果没有提供md5，则不用比较,直接返回true
        if (!file.exists()) {
            return false;
        }

        String fileMd5 = Md5Utility.md5File(file); //当前文件md5
        ELOG.logInfo("WaveRes", "fileMd5:" + fileMd5 + ", md5Str:" + md5Str);

        //比较两个字符串
        return fileMd5.toUpperCase().equals(md5Str.toUpperCase());
    }

    /**
     * Codes 0 and 1 count as downloaded, after which the file must pass the MD5 check or is
     * deleted. Any other code, including a second -2, returns false and leaves the file alone.
     */
    private boolean downloadWaveFile(String audioUrl, String waveDir, String filename, String md5) {
        int downloadresult = NetUtil.downloadFile(audioUrl, waveDir, filename, false);
        if (downloadresult == -2) {
            downloadresult = NetUtil.downloadFile(audioUrl, waveDir, filename, false);
        }
        if (downloadresult == 1 || downloadresult == 0) {
            // 2.检验md5
            File file = new File(waveDir, filename);
            if (isFileMatchingMd5(file, md5)) {
                return true;
            } else {
                // 校验失败，从硬盘删除文件
                FileStorageUtility.deleteRecursively(file);
            }
        }
        return false;
    }
}
