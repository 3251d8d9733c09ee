/*
 * Manages invitation codes in three modes chosen by dispatch: 338 lists stored invitations, 339
 * creates one on the server and downloads its audio, and 337 fetches a server page and rewrites
 * the local table. Listeners fill createResp or listResp and result, and each mode reads those
 * fields right after startRequest. Each list placed in invitations has validity recomputed from
 * expiry and, if non-empty, a blank Invitation at index 0.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.invitation.InvitationCreateRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationDeleteRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationListRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;
import com.cynonex.weiju.evapi.resp.invitation.InvitationListItem;
import com.cynonex.weiju.evapi.resp.invitation.InvitationListResp;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.data.InvitationHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InvitationLoader extends WeijuLoader {
    private static final String TAG = InvitationLoader.class.getCanonicalName();

    public Invitation createdInvitation;
    public List<Invitation> invitations;
    public long newInvitationCount;
    /**
     * Package-private so the listener classes in this package can set them.
     */
    InvitationCreateResp createResp = null;
    InvitationListResp listResp = null;

    public InvitationLoader(Context context, Bundle args) {
        super(context, args);
    }

    private void createInvitation() {
        InvitationCreateRequest req = new InvitationCreateRequest(false);
        req.addRequestListener(new InvitationLoaderCreateListener(this, req));
        startRequest(req);
        // Stops unless isLocalCode() holds, and createResp is read only after this point.
        if (!result.isLocalCode())
            return;

		String waveDir = FileStorageUtility.getAppStorageDirectory() + "wave/";
		// The name is the audio URL's hashCode plus .mp3, so the same URL always maps to the same
		// file, and a negative hash gives a name that starts with a minus sign.
		String waveFileName = createResp.getAudioUrl().hashCode() + ".mp3";

		boolean ret = false;
		int times = 0;
		// Trace: fail, sleep, times 1; fail, sleep, times 2; fail, sleep, times 3. After the third
		// failure the new invitation is deleted on the server and result becomes 521.
		while (!ret) {
			ret = downloadWaveFile(createResp.getAudioUrl(), waveDir, waveFileName, createResp.getAudioMd5());
			if (ret)
				break;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag and gives up with 521 without sending the delete
				// request.
				Thread.currentThread().interrupt();
				result = new WeijuResult(521,"download wave file error.");
				return;
			}
			times++;
			if (times == 3) { // retry 3 times, then delete the invitation
				InvitationDeleteRequest delReq = new InvitationDeleteRequest(createResp.getInvitationID());
				delReq.doRequest();
				result = new WeijuResult(521,"download wave file error.");
				return;
			}
		}
        // Reached only after a verified download. createResp can be passed here because
        // InvitationCreateResp is assignable to InvitationListItem.
        createdInvitation = saveInvitation(createResp);
        loadInvitationsFromDb();
    }

    private void loadInvitationsFromDb() {
        InvitationHelper invitationHelper = InvitationHelper.getInstance(context);
        // 从数据库中获取邀请码信息，并设置有效性
        invitations = invitationHelper.listPage(0L, Integer.MAX_VALUE, false);
        for (Invitation record : invitations) {
            record.setIsValid(DateUtility.isNotExpired(record.getExpiredTime()));
        }
        ELOG.logInfo(TAG, "loadDataFromDB list size : " + invitations.size());
        if (invitations.size() > 0) {
            // The blank head entry shifts every record down by one, so two stored records give a
            // list of three.
            invitations.add(0, new Invitation());
        }
        result = new WeijuResult(1);
    }

    /**
     * Needs extra.cursor and extra.begin.id in args. Null args give 516 and a missing key gives
     * 515, in both cases without sending a request. The cursor goes to the server, and the begin
     * id only sets where the local page starts.
     */
    private void requestInvitationList() {
        // 先检查参数
        if (args == null) {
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
        int beginInvitationId = args.getInt("extra.begin.id");

        // 开始请求
        InvitationListRequest req = new InvitationListRequest(cursor, -1);
        req.addRequestListener(new InvitationListListener(this, req));
        startRequest(req);

        if (!result.isLocalCode())
            return;

        // A null or empty response clears the whole local table. A non-empty one is merged and
        // written back by saveInvitationList.
        InvitationHelper invitationHelper = InvitationHelper.getInstance(context);

        // 删除本地所有邀请码
        if (listResp == null || listResp.getCount() <= 0)
            invitationHelper.deleteAllRecords();
        // 保存数据
        saveInvitationList(listResp);

        // A begin id of 0 reads the page with the boolean flag true, and any other id passes
        // false.
        if (beginInvitationId == 0)
            invitations = invitationHelper.listPage(beginInvitationId, Integer.MAX_VALUE, true);
        else
            invitations = invitationHelper.listPage(beginInvitationId, Integer.MAX_VALUE, false);
        // 设置有效性
        for (Invitation record : invitations) {
            record.setIsValid(DateUtility.isNotExpired(record.getExpiredTime()));
        }

        if (invitations.size() > 0) {
            invitations.add(0, new Invitation());
        }
    }

    @Override
    public void dispatch(int operation) {
        switch (operation) {
            case 338:
                loadInvitationsFromDb();
                break;
            case 339:
                createInvitation();
                break;
            case 337:
                requestInvitationList();
                break;
            default:
                break;
        }
    }

    /**
     * 将返回的数据插入到表中
     */
    private Invitation saveInvitation(InvitationListItem resp) {
        // A null response saves nothing and returns null. Otherwise a new record is saved as valid
        // with status 1.
        if (resp == null)
            return null;

        InvitationHelper invitationHelper = InvitationHelper.getInstance(context);

        Invitation invitation = new Invitation();
        invitation.setInvitationId(resp.getInvitationID());
        invitation.setGenerateTime(resp.getGenerateTime());
        invitation.setExpiredTime(resp.getExpiredTime());
        invitation.setAudioUrl(resp.getAudioUrl());
        invitation.setIsValid(true);
        invitation.setStatus(1);
        invitationHelper.saveRecord(invitation);
        return invitation;
    }

    /**
     * 将返回的邀请码列表数据插入到邀请码表中
     */
    private void saveInvitationList(InvitationListResp resp) {
        // A null response leaves newInvitationCount unchanged. Otherwise the count is reset and
        // counts items with no local record for their id, so three items of which one is already
        // stored give 2.
        if (resp == null)
            return;

        int size = resp.getCount();
        newInvitationCount = 0;
        InvitationHelper invitationHelper = InvitationHelper.getInstance(context);
        if (size > 0) {
            List<InvitationListItem> list = resp.getDataList();
            List<Invitation> invitations = new ArrayList<Invitation>();
            for (InvitationListItem resp_item : list) {

                Invitation invitation = invitationHelper.findById(resp_item.getInvitationID());
                if (invitation == null) {

                    invitation = new Invitation();
                    invitation.setInvitationId(resp_item.getInvitationID());
                    invitation.setGenerateTime(resp_item.getGenerateTime());
                    invitation.setExpiredTime(resp_item.getExpiredTime());
                    invitation.setAudioUrl(resp_item.getAudioUrl());
                    invitation.setIsValid(true);
                    invitation.setStatus(1);
                    newInvitationCount++;
                } else {
                    invitation.setGenerateTime(resp_item.getGenerateTime());
                    invitation.setExpiredTime(resp_item.getExpiredTime());
                    invitation.setAudioUrl(resp_item.getAudioUrl());
                    invitation.setIsValid(true);
                    invitation.setStatus(1);
                }

                invitations.add(invitation);
            }
            // The table is wiped and refilled with only the response items, so local records
            // missing from this response are dropped.
            invitationHelper.deleteAllRecords();
            invitationHelper.saveAllRecords(invitations);
        }
    }

    /**
     * An empty or null expected hash counts as valid even if the file is absent. Otherwise the MD5
     * strings are compared after uppercasing both.
     */
    private boolean isFileMd5Valid(File file, String md5Str) {
        if (TextUtils.isEmpty(md5Str)) {
            return true; // if md5 is not present, we assume it is valid
        }
        if (!file.exists()) {
            return false;
        }
        String fileMd5 = Md5Utility.md5File(file);
        ELOG.logInfo("WaveRes", "fileMd5:" + fileMd5 + ", md5Str:" + md5Str);

        return fileMd5.toUpperCase().equals(md5Str.toUpperCase());
    }

    /**
     * The local int result hides the loader's result field, so this method never changes it. A -2
     * gets one more try. Only 0 or 1 lead to the hash check, and a file that fails it is deleted.
     */
    private boolean downloadWaveFile(String url, String outputFolder, String fileName, String fileMd5) {
        int result = NetUtil.downloadFile(url, outputFolder, fileName, false);

        if (result == -2) { // try to download again after -2
            result = NetUtil.downloadFile(url, outputFolder, fileName, false);
        }

        if (result == 1 || result == 0) {
            File file = new File(outputFolder, fileName);

            if (isFileMd5Valid(file, fileMd5)) {
                return true;
            }

            FileStorageUtility.deleteRecursively(file);
        }
        return false;
    }
}
