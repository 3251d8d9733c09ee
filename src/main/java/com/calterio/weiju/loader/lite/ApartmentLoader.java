/*
 * Runs the apartment operation chosen by dispatch's command number, reading inputs from the args
 * bundle and leaving a WeijuResult in result and its data in public fields. Remote work goes
 * through one of two routes: WeijuManage commands whose inline callbacks set result directly, or
 * evapi requests whose listeners write their response into package fields such as familyListResp
 * and inviteResp. In the second route the calling method reads those fields after startRequest
 * returns and result holds a local code. Fetched apartments and family members are copied into the
 * local user and family tables, which loadUsers and loadFamilyList then read without any request.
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
import com.cynonex.weiju.evapi.request.apartment.ApartmentShareRequest;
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
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.Md5Utility;
import com.zxing.encoding.EncodeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApartmentLoader extends WeijuLoader {
    public static final String TAG = ApartmentLoader.class.getCanonicalName();

    /**
     * Result codes for invite outcomes; getRet falls back to -6, the value of RESULT_NO_RESPONSE,
     * when no invite response has arrived.
     */
    public static final int RESULT_CANCELLED = -3;
    public static final int RESULT_DENIED = -4;
    public static final int RESULT_EXPIRED = -5;
    public static final int RESULT_NO_RESPONSE = -6;
    public static final int RESULT_OK = 1;
    public static final int RESULT_PENDING = -2;
    public static final int RESULT_UNKNOWN = -1;

    public static final int FLAG_FALSE = 0;
    public static final int FLAG_TRUE = 1;

    /**
     * The same value getIsReg returns when no invite response has arrived.
     */
    public static final int NOT_REGISTERED = -1;
    public List<ApartmentFamily> families;
    /**
     * Only assigned when the QR image is regenerated; when the saved PNG is reused, callers rely
     * on qrCodePath and this field keeps its previous value.
     */
    public Bitmap qrCodeBitmap;
    public String qrCodePath = null;
    public List<User> users;
    public String deviceId;
    public User user;
    private ApartmentListResp apartmentList;
    /**
     * Package-private so the request listeners can write their responses into this loader.
     */
    ApartmentFamilyListResp familyListResp;
    ApartmentInviteResp inviteResp;
    ApartmentShareResp shareResp;


    public ApartmentLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Each missing input leaves a 515 result and returns early: no device id in args, no online
     * user, or no active user with a non-empty key.
     */
    private void loadQrCode() {
        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        User onlineUser = UserHelper.getInstance(context).getOnlineUser();
        if (onlineUser== null) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        user = SettingsUtility.getActiveUser(context);
        if (user == null || TextUtils.isEmpty(user.getUserKey())) {
            result = new WeijuResult(515, "no user key");
            return;
        }
        // The file name is the MD5 hex of the user key, so each key gets its own image and a new
        // key, as set by shareApartment, yields a new path.
        qrCodePath = FileStorageUtility.getAppStorageDirectory() + "qrcode" + "/" + Md5Utility.md5Hex(user.getUserKey()) + ".png";
        String ver = SettingsUtility.getVersionPref(context, "key.version.qrcode");
        // regenerate when the stored version differs or the file is missing
        if (ver == null || !"2".equals(ver) || !new File(qrCodePath).exists()) {
            // The QR encodes the user token, not the key, at 200x200 pixels; storing version "2"
            // afterwards makes later calls reuse the file until it is deleted or the version
            // changes.
            qrCodeBitmap = EncodeHandler.createCode(user.getUserToken(), null, 200, 200, null);
            FileStorageUtility.saveBitmapToPng(qrCodeBitmap, qrCodePath);
            SettingsUtility.saveVersionPref(context, "key.version.qrcode", "2");
        }
        result = new WeijuResult(1);
        pending = false;
    }

    /**
     * Asks the server for the apartment's share code and QR text, keeps them on the active user
     * (key = invite code, token = QR text), then builds the QR image as the local path does.
     */
    private void shareApartment() {
        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        ApartmentShareRequest req = new ApartmentShareRequest(deviceId);
        req.addRequestListener(new ApartmentShareListener(this, req));
        startRequest(req);
        // shareResp is only read when the request left a local result code, so this path relies on
        // it being set by then; the token and key are overwritten before loadQrCode derives the
        // image and its path from them.
        if (result.isLocalCode()) {
            User active = SettingsUtility.getActiveUser(context);
            if (active != null) {
                active.setUserToken(shareResp.getQrcodeStr());
                active.setUserKey(shareResp.getInviteCode());
                SettingsUtility.saveActiveUser(context, active);
            }
            // loadQrCode checks the device id and users again and sets result and pending itself,
            // replacing the request's result.
            loadQrCode();
        }
    }

    /**
     * Returns early with 516 when args is null and with 515 when it has no device id.
     */
    private void unbindDevice() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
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
            public void onFailure(CommandError error) {
                ELOG.logError(TAG, "解绑失败 " + error.getStatus() + " " + error.getError());
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }

            @Override
            public void onSuccess() {
                User active = SettingsUtility.getActiveUser(context);
                if (active != null) {
                    // User ids hold device ids (see saveApartmentUsers), so the active user is
                    // cleared when it is the apartment being unbound; deleteByName is then called
                    // with the same device id either way.
                    if (active.getUserId().equals(deviceId)) {
                        SettingsUtility.clearActiveUser(context);
                    }
                }
                UserHelper.getInstance(context).deleteByName(deviceId);
                result = new WeijuResult(1);
                pending = false;
            }
        });
        WeijuManage.execute(command);
    }


    /**
     * On a local result code, the server's family list replaces the local family table through
     * saveFamilies.
     */
    private void fetchFamilyList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        XZJApartmentFamilyListRequest req = new XZJApartmentFamilyListRequest(deviceId);
        req.addRequestListener(new ApartmentFamilyListListener(this, req));
        startRequest(req);
        if (result.isLocalCode()) {
            // The result goes through a raw List cast, and saveFamilies treats each element as an
            // AccountBean.
            saveFamilies((List) familyListResp.getResult());
        }
    }

    private void loadFamilyList() {
        // Reads only the local table, so it reflects the last saveFamilies.
        families = ApartmentFamilyHelper.getInstance(context).loadAll();
        result = new WeijuResult(1);
    }

    @Override
    public void dispatch(int command) {
        // 3874 unbinds, 3876 refreshes apartments, 3877 loads users, 3879 shares, 3880 builds the
        // QR code, 3881 invites, 3882 fetches and 3883 loads the family list; other numbers leave
        // result unchanged.
        switch (command) {
            case 3874:
                unbindDevice();
                break;
            case 3876:
                refreshApartments();
                break;
            case 3877:
                loadUsers();
                break;
            case 3879:
                shareApartment();
                break;
            case 3880:
                loadQrCode();
                break;
            case 3881:
                inviteMember();
                break;
            case 3882:
                fetchFamilyList();
                break;
            case 3883:
                loadFamilyList();
                break;
        }
    }
    /**
     * Requests only the first page (20 entries from cursor 0, start time now) and converts it into
     * an ApartmentListResp held in apartmentList.
     */
    private void fetchApartmentList() {
        ObtainApartmentListCommand command = new ObtainApartmentListCommand(context);
        command.setCount(20);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new InfoCallback<ApartmentInfoList>() {
            @Override
            public void onSuccess(ApartmentInfoList apartmentInfoList) {
                // Result is 1 even when the list object is null; apartmentList then keeps its
                // previous value, which refreshApartments checks for null.
                result = new WeijuResult(1);
                if (apartmentInfoList != null) {
                    apartmentList = new ApartmentListResp();
                    apartmentList.setCount(apartmentInfoList.getCount());
                    apartmentList.setNextCursor(apartmentInfoList.getNext_cursor());
                    apartmentList.setTotal(apartmentInfoList.getTotal());
                    List<ApartmentDetailResp> array = new ArrayList<>();
                    if (apartmentInfoList.getList() != null && !apartmentInfoList.getList().isEmpty()) {
                        for (ApartmentInfo info : apartmentInfoList.getList()) {
                            ApartmentDetailResp detail = new ApartmentDetailResp();
                            // Community id and floor are turned into strings by concatenation, for
                            // example 12 becomes "12".
                            detail.setCommunity("" + info.getCommunity_id());
                            detail.setCommunityName(info.getCommunity());
                            detail.setCommunityThumnUrl(info.getThumb_url());
                            detail.setFloor("" + info.getFloor());
                            detail.setHouseNumber(info.getName());
                            detail.setDeviceID(info.getId());
                            array.add(detail);
                        }
                    }
                    apartmentList.setDataList(array);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void loadUsers() {
        users = UserHelper.getInstance(context).listOnline();
        result = new WeijuResult(1);
    }

    /**
     * Users are reloaded from the table even when the fetch failed, so users shows whatever the
     * table holds.
     */
    private void refreshApartments() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        fetchApartmentList();
        if (result.isLocalCode() && apartmentList != null) {
            // save device list
            List<ApartmentDetailResp> deviceList = apartmentList.getDataList();
            saveApartmentUsers(deviceList);
        }
        users = UserHelper.getInstance(context).listOnline();
    }

    /**
     * Nothing is read back here; callers use getRet and getIsReg after the request.
     */
    private void inviteMember() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        // containsKey separates a missing phone number (515) from a present one; a key mapped to
        // null still passes and is given to the request as null.
        if (!args.containsKey("extra.account.phonenum")) {
            result = new WeijuResult(515, "no phone number");
            return;
        }
        String phone = (String) args.get("extra.account.phonenum");
        ApartmentInviteRequest req = new ApartmentInviteRequest(deviceId, phone);
        req.addRequestListener(new ApartmentInviteListener(this, req));
        startRequest(req);
    }

    /**
     * Replaces the whole family table, then reloads it so families holds the stored rows rather
     * than the objects built here; a null list leaves the table empty.
     */
    private void saveFamilies(List<AccountBean> accountList) {
        ApartmentFamilyHelper helper = ApartmentFamilyHelper.getInstance(context);
        helper.deleteAll();
        String activePhone = SettingsUtility.getActivePhone(context);
        families = new ArrayList<>();
        if(accountList != null) {
            for (AccountBean accountBean : accountList) {
                ApartmentFamily apartmentFamily = new ApartmentFamily();
                apartmentFamily.setAccNickname(accountBean.getNick());
                apartmentFamily.setAccPortrait(accountBean.getAvatar());
                apartmentFamily.setAccPhone(accountBean.getPhoneNum());
                // The entry matching the active phone is skipped, so the current account never
                // appears as a member; entries without a phone are kept with no account id.
                if (accountBean.getPhoneNum() != null) {
                    if (accountBean.getPhoneNum().equals(activePhone)) {
                        continue;
                    }
                    // The phone string becomes the numeric id, for example "1234567" gives
                    // 1234567L; a phone with non-digit characters makes Long.parseLong throw
                    // NumberFormatException.
                    apartmentFamily.setAccId(Long.parseLong(accountBean.getPhoneNum()));
                }
                families.add(apartmentFamily);
            }
        }
        helper.insertOrReplaceAll(families);
        families = helper.loadAll();
    }


    /**
     * Rebuilds the user table with one User per apartment: device id as user id, house number as
     * name, community name as phone, thumbnail URL as address and floor as nickname.
     */
    private void saveApartmentUsers(List<ApartmentDetailResp> deviceList) {
        User active = SettingsUtility.getActiveUser(context);
        List<User> array = new ArrayList<>();
        UserHelper helper = UserHelper.getInstance(context);
        helper.deleteAll();
        for (ApartmentDetailResp detail : deviceList) {
            User u = new User();
            u.setUserRemark(detail.getUserID());
            u.setUserId(detail.getDeviceID());
            u.setUserName(detail.getHouseNumber());
            u.setUserPhone(detail.getCommunityName());
            u.setUserAddr(detail.getCommunityThumnUrl());
            u.setUserNickname(detail.getFloor());
            u.setVip(true);
            // Only the apartment matching the active user's id is marked online and inherits the
            // active user type.
            if(active != null && active.getUserId().equals(detail.getDeviceID()))
            {
                u.setOnline(true);
                u.setUserType(active.getUserType());
            }
            else {
                u.setOnline(false);
            }
            array.add(u);
        }
        helper.saveAll(array);
    }
    public int getIsReg() {
        return inviteResp == null ? -1 : inviteResp.getIsreg();
    }

    public int getRet() {
        return inviteResp == null ? -6 : inviteResp.getRet();
    }
    public String getShareCode() {
        return shareResp == null ? null : shareResp.getInviteCode();

    }
}
