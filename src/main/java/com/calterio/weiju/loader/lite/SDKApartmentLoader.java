/*
 * Handles apartment tasks, and runTask chooses the task by code. The tasks fetch the bound
 * apartment list and mirror it into the local User table, read stored users or family members
 * back, unbind a device, render the active user's QR code to an image file, send a phone-number
 * invite, and fetch and store the family member list. Most tasks take extra.device.id from args
 * and report through the inherited result field. Network tasks check result right after the
 * command or request starts. They then replace the whole local users or family table with the
 * response.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.apartment.ObtainApartmentListCommand;
import com.cynonex.weiju.command.apartment.UnBindApartmentCommand;
import com.cynonex.weiju.evapi.request.apartment.ApartmentInviteRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJApartmentFamilyListRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentInviteResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentShareResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.ApartmentFamilyListResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.ApartmentFamilyHelper;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.zxing.encoding.EncodeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SDKApartmentLoader extends BaseLoader {
    public static final int STATE_SUCCESS = 1;

    public static final int STATE_FAILURE = -1;
    public static final int STATE_ERR_NETWORK = -2;
    public static final int STATE_ERR_TIMEOUT = -3;
    public static final int STATE_ERR_AUTH = -4;
    public static final int STATE_ERR_DEVICE = -5;
    /**
     * getInviteRet returns STATE_ERR_UNKNOWN while no invite response is stored.
     */
    public static final int STATE_ERR_UNKNOWN = -6;

    /**
     * getInviteRegStatus returns REG_UNKNOWN while no invite response is stored.
     */
    public static final int REG_UNKNOWN = -1;
    public static final int REG_NOT_REGISTERED = 0;
    public static final int REG_REGISTERED = 1;

    public static final String LOG_TAG = SDKApartmentLoader.class.getCanonicalName();

    /**
     * Filled by code 3876 after the sync, or by code 3877 straight from the database.
     */
    public List<User> userList;
    /**
     * Filled by code 3883 from the database. Code 3882 also fills it, by reloading it after
     * saveFamilies writes the fetched members.
     */
    public List<ApartmentFamily> familyList;
    /**
     * Each task overwrites this from args. The unbind success callback reads it later to match the
     * active user and to choose which rows to delete.
     */
    public String deviceId;

    public User currentUser;

    ApartmentFamilyListResp familyListResp;
    ApartmentListResp apartmentListResp;
    ApartmentInviteResp inviteResp;
    private ApartmentShareResp shareResp;

    /**
     * Assigned only when the active user has a QR code key. Otherwise it keeps its previous value.
     */
    public String qrCodePath = null;
    /**
     * Set only when the image is regenerated. When the stored PNG is reused, it stays at its
     * previous value, which may be null.
     */
    public Bitmap qrCodeBitmap;

    public SDKApartmentLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(final int code) {
        // Codes 3879 and 3880 both run generateQrCode. Unlisted codes do nothing.
        switch (code) {
            case 3876:
                loadApartmentList();
                break;
            case 3877:
                loadUsersFromDb();
                break;
            case 3874:
                handleUnbind();
                break;
            case 3879:
            case 3880:
                generateQrCode();
                break;
            case 3881:
                sendInvite();
                break;
           case 3882:
                requestFamilyList();
                break;
            case 3883:
                loadFamilyFromDb();
                break;
        }
    }

    private void handleUnbind() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // The value is cast to String, so a non-String extra under this key throws
        // ClassCastException.
        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        sendUnbindCommand();
    }

    private void sendUnbindCommand() {
        UnBindApartmentCommand command = new UnBindApartmentCommand(context, deviceId);
        command.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                // This local currentUser shadows the field, so the field is left unchanged. The
                // active user is cleared only when it belongs to the unbound device, and all
                // locally stored users for that device are then deleted.
                User currentUser = SettingsUtility.getActiveUser(context);
                if (currentUser != null && currentUser.getDeviceId().equals(deviceId)) {
                    SettingsUtility.clearActiveUser(context);
                }

                UserHelper.getInstance(context).deleteByDeviceId(deviceId);

                result = new WeijuResult(1);
                isLoading = false;

            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logError(LOG_TAG, "\u89e3\u7ed1\u5931\u8d25 " + commandError.getStatus() + " " + commandError.getError());
                result = new WeijuResult(commandError.getStatus());
                result.setMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Requires a device id in args and a default user in the database. The success result is set
     * only after the image path has been resolved.
     */
    private void generateQrCode() {
        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        User user = UserHelper.getInstance(context).getDefaultUser();
        if (user == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        currentUser = SettingsUtility.getActiveUser(context);

        // Without an active user or a QR code key, the method returns without touching result,
        // isLoading or qrCodePath.
        if (currentUser == null || TextUtils.isEmpty(currentUser.getQrCodeKey())) {
            return;
        }

        // The file name is the MD5 hex of the QR code key, so each key maps to exactly one file:
        // key k gives "<storage dir>qrcode/<md5 of k>.png".
        qrCodePath = FileStorageUtility.getAppStorageDirectory() + "qrcode/" + Md5Utility.md5Hex(currentUser.getQrCodeKey()) + ".png";

        // Regenerate the image when the stored version is outdated or the file is missing
        if (!"2".equals(SettingsUtility.getVersionPref(context, "key.version.qrcode")) || !new File(qrCodePath).exists()) {
            // Renders the user's QR content at 200 by 200 and writes it as a PNG. The version
            // preference is saved as "2" afterwards, so later calls reuse the file while it
            // exists.
            qrCodeBitmap = EncodeHandler.createCode(currentUser.getQrCodeContent(), null, 200, 200, null);
            FileStorageUtility.saveBitmapToPng(qrCodeBitmap, qrCodePath);
            SettingsUtility.saveVersionPref(context, "key.version.qrcode", "2");
        }


        result = new WeijuResult(1);
        isLoading = false;
    }

    private void sendInvite() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        // Only the key's presence is checked; a null value under it still reaches the request.
        if (!args.containsKey("extra.account.phonenum")) {
            result = new WeijuResult(515, "no phone number");
            return;
        }

        String phoneNum = (String) args.get("extra.account.phonenum");

        ApartmentInviteRequest request = new ApartmentInviteRequest(deviceId, phoneNum);
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(Object response) {
                handleInviteResult((ApartmentInviteResp) response);
            }

            // Keeps the raw response for getInviteRet and getInviteRegStatus. result is success
            // whatever ret the response carries.
            public void handleInviteResult(ApartmentInviteResp resp) {
                inviteResp = resp;

                result = new WeijuResult(1);
                isLoading = false;
            }
        });
        startRequest(request);
    }

    private void loadFamilyFromDb() {
        familyList = ApartmentFamilyHelper.getInstance(context).loadAll();

        result = new WeijuResult(1);
    }

    private void requestFamilyList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        XZJApartmentFamilyListRequest request = new XZJApartmentFamilyListRequest(deviceId);
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(Object response) {
                handleFamilyListResult((ApartmentFamilyListResp) response);
            }

            // Unlike the other handlers, result here is built from the response object itself.
            public void handleFamilyListResult(ApartmentFamilyListResp resp) {
                familyListResp = resp;

                result = new WeijuResult(resp);
                isLoading = false;
            }
        });
        startRequest(request);
        // Runs once startRequest returns. The families are saved only when the listener has
        // reported success by then, and the raw list is treated as AccountBean items.
        if (result.isSuccess()) {
            saveFamilies((List) familyListResp.getResult());
        }

    }

    /**
     * userList is reloaded from the database even when the fetch fails, so callers then see the
     * last stored users.
     */
    private void loadApartmentList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        fetchApartmentList();

        if (result.isSuccess() && apartmentListResp != null) {
            saveUsers(apartmentListResp.getDataList());
        }
        userList = UserHelper.getInstance(context).loadAll();
    }

    private void fetchApartmentList() {
        ObtainApartmentListCommand command = new ObtainApartmentListCommand(context);
        // Requests one page only: 20 entries starting at cursor 0, stamped with the current time.
        command.setCount(20);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new InfoCallback() {
            @Override
            public void onSuccess(Object o) {
                handleApartmentList((ApartmentInfoList) o);
            }

            public void handleApartmentList(ApartmentInfoList infoList) {
                // Success is set before parsing. A null infoList leaves the previous
                // apartmentListResp, which the caller may then save again.
                result = new WeijuResult(1);
                if (infoList != null) {
                    apartmentListResp = new ApartmentListResp();
                    apartmentListResp.setCount(infoList.getCount());
                    apartmentListResp.setNextCursor(infoList.getNext_cursor());
                    apartmentListResp.setTotal(infoList.getTotal());
                    List<ApartmentDetailResp> detailResps = new ArrayList<ApartmentDetailResp>();
                    if (infoList.getList() != null) {
                        for (ApartmentInfo info : infoList.getList()) {
                            ApartmentDetailResp detailResp = new ApartmentDetailResp();
                            // Community id and floor become strings by concatenation, so floor 3
                            // becomes "3".
                            detailResp.setCommunity("" + info.getCommunity_id());
                            detailResp.setCommunityName(info.getCommunity());
                            detailResp.setCommunityThumnUrl(info.getThumb_url());
                            detailResp.setFloor("" + info.getFloor());
                            detailResp.setHouseNumber(info.getName());
                            detailResp.setDeviceID(info.getId());
                            detailResps.add(detailResp);
                        }
                    }
                    apartmentListResp.setDataList(detailResps);
                }
            }

            @Override
            public void onFailure(CommandError commandError) {
                result = new WeijuResult(commandError.getStatus());
                result.setMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void loadUsersFromDb() {
        userList = UserHelper.getInstance(context).loadAll();
        result = new WeijuResult(1);
    }

    /**
     * Deletes every stored family row first. It then skips the account whose phone equals the
     * active phone, and uses each phone number as the row id, where Long.parseLong throws on
     * non-digit text. For phones A (the active phone) and B, only B is inserted. familyList is
     * then reloaded so it holds the stored rows.
     */
    private void saveFamilies(List<AccountBean> beans) {
        ApartmentFamilyHelper familyHelper = ApartmentFamilyHelper.getInstance(context);
        familyHelper.deleteAll();

        String myPhone = SettingsUtility.getActivePhone(context);
        familyList = new ArrayList<>();

        if (beans != null && beans.size() > 0) {
            for (AccountBean bean : beans) {
                ApartmentFamily family = new ApartmentFamily();
                family.setNick(bean.getNick());
                family.setAvatar(bean.getAvatar());
                family.setPhoneNum(bean.getPhoneNum());
                if (bean.getPhoneNum() != null) {

                    // The logged-in account itself is not listed as a family member
                    if (bean.getPhoneNum().equals(myPhone)) {
                        continue;
                    }
                    family.setId(Long.parseLong(bean.getPhoneNum()));
                }

                familyList.add(family);
            }
        }

        familyHelper.insertAll(familyList);
        familyList = familyHelper.loadAll();
    }

    /**
     * Replaces all stored users with the response entries and marks every entry bound. An entry
     * whose device matches the active user is flagged current and takes that user's userId, and
     * all other entries are flagged not current. respList is never null from loadApartmentList,
     * because the parser always sets a list.
     */
    private void saveUsers(List<ApartmentDetailResp> respList) {

        User currentUser = SettingsUtility.getActiveUser(context);

        List<User> tmpList = new ArrayList<User>();
        UserHelper helper = UserHelper.getInstance(context);
        helper.deleteAll();

        for (ApartmentDetailResp info : respList) {

            User user = new User();
            user.setUserId(info.getUserID());
            user.setDeviceId(info.getDeviceID());
            user.setHouseNumber(info.getHouseNumber());
            user.setCommunityName(info.getCommunityName());
            user.setCommunityThumbUrl(info.getCommunityThumnUrl());
            user.setFloor(info.getFloor());

            user.setBound(true);
            if (currentUser != null && currentUser.getDeviceId().equals(info.getDeviceID())) {
                user.setCurrent(true);
                user.setUserId(currentUser.getUserId());
            } else {
                user.setCurrent(false);
            }

            tmpList.add(user);
        }

        helper.insertAll(tmpList);

    }

    /**
     * Returns the ret value of the stored invite response, or STATE_ERR_UNKNOWN before any
     * response has arrived.
     */
    public int getInviteRet() {
        if (inviteResp == null) {
            return STATE_ERR_UNKNOWN;
        }
        return inviteResp.getRet();
    }

    public int getInviteRegStatus() {
        if (inviteResp == null) {
            return REG_UNKNOWN;
        }
        return inviteResp.getIsreg();
    }

    /**
     * Returns null while no share response is held.
     */
    public String getInviteCode() {
        return shareResp == null ? null : shareResp.getInviteCode();
    }
}
