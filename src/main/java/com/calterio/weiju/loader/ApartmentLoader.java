/*
 * Runs one apartment operation chosen by loader id: server calls to list, share, delete, invite
 * and load families, plus local reads and QR image creation. Most server operations read
 * extra.device.id from args, register their listener, call startRequest, then read the response
 * field that listener filled. Successful list and family loads replace the whole local user or
 * family table. Callers read result, the public fields and the getters.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.request.apartment.ApartmentDeleteRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentFamilyListRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentInviteRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentListRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentShareRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentFamilyItemResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentFamilyListResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentInviteResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentShareResp;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.ApartmentFamilyHelper;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.zxing.encoding.EncodeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * evapi 管理Loader
 */
public class ApartmentLoader extends WeijuLoader {
    // invitation result codes
    public static final int RET_SUCCESS = 1;
    /**
     * Compared with getInviteRet; RET_NOT_READY is what it returns before any invite response
     * exists.
     */
    public static final int RET_ERROR_NEG1 = -1;
    public static final int RET_ERROR_NEG2 = -2;
    public static final int RET_ERROR_NEG3 = -3;
    public static final int RET_ERROR_NEG4 = -4;
    public static final int RET_ERROR_NEG5 = -5;
    public static final int RET_NOT_READY = -6;
    // registration status values
    public static final int RET_NOT_SET = -1;
    /**
     * RET_NOT_SET above has the value -1, the same as RET_ERROR_NEG1, and is what getRegStatus
     * returns before an invite response.
     */
    public static final int REG_STATUS_UNREGISTERED = 0;
    public static final int REG_STATUS_REGISTERED = 1;
    public static final String CLASS_NAME = ApartmentLoader.class.getCanonicalName();

    /**
     * Filled by this package's listeners on success; each stays null until its request succeeds.
     */
    ApartmentListResp listResp;
    ApartmentInviteResp inviteResp;
    ApartmentShareResp shareResp;
    ApartmentFamilyListResp familyListResp;
    /**
     * Outputs read by the caller after dispatch; which ones are set depends on the loader id.
     */
    public List<User> userList;
    public List<ApartmentFamily> familyList;
    public User currentUser;
    public String deviceId;
    public Bitmap qrcodeBitmap;

    public ApartmentLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Replaces every stored user with one User per server entry: type from the parsed user ID, id
     * from device ID, name from house number, phone from community name, address from thumbnail
     * URL, nickname from floor. All are VIP; only the entry whose device ID equals the active
     * user's id is online. The locals shadow the fields of the same names.
     */
    private void saveApartmentUsers(List<ApartmentDetailResp> list) {
        User currentUser = SettingsUtility.getActiveUser(context);
        List<User> userList = new ArrayList<User>();

        UserHelper userHelper = UserHelper.getInstance(context);
        // Clearing first drops apartments the server no longer returns.
        userHelper.deleteAll();

        Iterator<ApartmentDetailResp> iterator = list.iterator();
        for (ApartmentDetailResp userInfo = null; iterator.hasNext();) {
            userInfo = iterator.next();
            User user = new User();
            user.setUserType(Integer.parseInt(userInfo.getUserID()));
            user.setUserId(userInfo.getDeviceID());
            user.setUserName(userInfo.getHouseNumber());
            user.setUserPhone(userInfo.getCommunityName());
            user.setUserAddr(userInfo.getCommunityThumnUrl());
            user.setUserNickname(userInfo.getFloor());
            user.setVip(Boolean.valueOf(true));
            if (currentUser != null && currentUser.getUserId().equals(userInfo.getDeviceID()))
                user.setOnline(Boolean.valueOf(true));
            else
                user.setOnline(Boolean.valueOf(false));
            userList.add(user);
        }
        userHelper.saveAll(userList);
    }


    /**
     * Builds the active user's token into a 200 by 200 QR image locally, without a server call,
     * saved as qrcode/<deviceId>.png in app storage. It is rebuilt only when the QR version
     * preference is not "2" or the file is missing; otherwise qrcodeBitmap is left as it was. No
     * active user or an empty token makes no image.
     */
    private void createQrcode() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }
        currentUser = SettingsUtility.getActiveUser(context);

        String dir = FileStorageUtility.getAppStorageDirectory() + "qrcode/";
        String form = dir + deviceId + ".png";

        if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserToken()))
        {
            String qrcodeVersion = SettingsUtility.getVersionPref(context,
                    "key.version.qrcode");
            File qrFile = new File(dir + deviceId + ".png");

            if (!"2".equals(qrcodeVersion) || !qrFile.exists()) {
                qrcodeBitmap = EncodeHandler.createCode(currentUser.getUserToken(), null, 200, 200, null);
                FileStorageUtility.saveBitmapToPng(qrcodeBitmap, form);
                SettingsUtility.saveVersionPref(context, "key.version.qrcode", "2");
            }
        }
    }

    /**
     * Requests share data for the device; on success the returned QR string becomes the active
     * user's token and the invite code its key, saved to the user table and as the active user.
     * The QR image is regenerated when the token changed, the file is missing or the version
     * preference is not "2"; an unchanged token with the file present and version "2" reuses it.
     */
    private void shareApartment() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        deviceId = (String) args.get("extra.device.id");
        if (TextUtils.isEmpty(deviceId)) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        ApartmentShareRequest shareRequest = new ApartmentShareRequest(deviceId);
        shareRequest.addRequestListener(new ApartmentShareListener(this, shareRequest));
        startRequest(shareRequest);
        if (result.isLocalCode()) {
            UserHelper userHelper = UserHelper.getInstance(context);
            if (TextUtils.isEmpty(deviceId)) {
                result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED, "deviceID is null");
                pending = false;
                return;
            }
            currentUser = SettingsUtility.getActiveUser(context);
            if (currentUser != null) {
                // Read before being overwritten, since the regeneration check compares the new QR
                // string with it.
                String oldToken = currentUser.getUserToken();
                currentUser.setUserToken(shareResp.getQrcodeStr());
                currentUser.setUserKey(shareResp.getInviteCode());
                userHelper.insertOrReplace(currentUser);

                String dir = FileStorageUtility.getAppStorageDirectory() + "qrcode/";
                String form = dir + deviceId + ".png";

                File qrFile = new File(dir + deviceId + ".png");
                if (!shareResp.getQrcodeStr().equals(oldToken)
                        || !qrFile.exists()
                        || !"2".equals(SettingsUtility
                        .getVersionPref(context, "key.version.qrcode"))) {
                    qrcodeBitmap = EncodeHandler.createCode(shareResp.getQrcodeStr(), null, 200, 200, null);
                    FileStorageUtility.saveBitmapToPng(qrcodeBitmap, form);
                    SettingsUtility.saveVersionPref(context, "key.version.qrcode", "2");
                }

                SettingsUtility.saveActiveUser(context, currentUser);
            }
        }
    }

    /**
     * Sends the delete request; its listener clears the active user if it is this device and
     * deletes the user row by device id.
     */
    private void deleteApartment() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        ApartmentDeleteRequest deleteRequest = new ApartmentDeleteRequest(deviceId);
        deleteRequest.addRequestListener(new ApartmentDeleteListener(this, deleteRequest));
        startRequest(deleteRequest);
    }

    /**
     * Fetches the device's family members and on success replaces the family table through
     * saveFamilies.
     */
    private void loadFamilyList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        deviceId = (String) args.get("extra.device.id");
        if (deviceId == null) {
            result = new WeijuResult(515, "no device id");
            return;
        }

        ApartmentFamilyListRequest request = new ApartmentFamilyListRequest(deviceId);
        request.addRequestListener(new ApartmentFamilyListListener(this, request));
        startRequest(request);
        if (result.isLocalCode()) {
            saveFamilies(familyListResp.getDataList());
        }
    }

    /**
     * Local read with no server call; always reports code 1.
     */
    private void loadFamilyFromDb() {
        ApartmentFamilyHelper helper = ApartmentFamilyHelper.getInstance(context);
        familyList = helper.loadAll();
        result = new WeijuResult(1);
    }

    /**
     * Fills userList from UserHelper.listOnline with no server call; always reports code 1.
     */
    private void loadUsersFromDb() {
        UserHelper userHelper = UserHelper.getInstance(context);
        userList = userHelper.listOnline();
        result = new WeijuResult(1);
    }

    /**
     * Fetches the apartment list and saves it when the request succeeded with a response; userList
     * is read from the table either way, so after a failed request it reflects what was stored
     * before.
     */
    private void loadApartmentList() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        ApartmentListRequest listRequest = new ApartmentListRequest();
        listRequest.addRequestListener(new ApartmentLoaderListListener(this, listRequest));
        startRequest(listRequest);
        if (result.isLocalCode() && listResp != null) {
            saveApartmentUsers(listResp.getDataList());
        }

        UserHelper userHelper = UserHelper.getInstance(context);
        userList = userHelper.listOnline();
    }

    /**
     * Invites the phone number in extra.account.phonenum to the device; the outcome is read
     * through getInviteRet and getRegStatus. A key present with a null value passes the
     * containsKey check.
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

        if (!args.containsKey("extra.account.phonenum")) {
            result = new WeijuResult(515, "no phone number");
            return;
        }

        String phone = (String) args.get("extra.account.phonenum");

        ApartmentInviteRequest inviteRequest = new ApartmentInviteRequest(deviceId, phone);
        inviteRequest.addRequestListener(new ApartmentInviteListener(this, inviteRequest));
        startRequest(inviteRequest);
    }

    /**
     * Server registration flag from the invite response, or RET_NOT_SET before one exists.
     */
    public int getRegStatus() {
        if (inviteResp == null) {
            return RET_NOT_SET;
        } else {
            return inviteResp.getIsreg();
        }
    }

    /**
     * Invite response's ret value, or RET_NOT_READY (-6) until an invite response arrives.
     */
    public int getInviteRet() {
        if (inviteResp == null) {
            return RET_NOT_READY;
        } else {
            return inviteResp.getRet();
        }
    }

    /**
     * Each loader id runs one operation; an unknown id does nothing and leaves result unchanged.
     */
    @Override
    public void dispatch(int loaderId) {
        switch (loaderId) {
            case 3874:
                deleteApartment();
                break;
            case 3876:
                loadApartmentList();
                break;
            case 3877:
                loadUsersFromDb();
                break;
            case 3879:
                shareApartment();
                break;
            case 3880:
                createQrcode();
                break;
            case 3881:
                inviteMember();
                break;
            case 3882:
                loadFamilyList();
                break;
            case 3883:
                loadFamilyFromDb();
                break;
            default:
                break;
        }
    }


    /**
     * 更新家庭列表
     */
    private void saveFamilies(List<ApartmentFamilyItemResp> list) {
        // Empties the family table, inserts one ApartmentFamily per item with account id,
        // nickname, portrait and key, then reloads familyList from the table so it holds the
        // stored rows rather than the objects built here; an empty list leaves the table empty.
        ApartmentFamilyHelper familyHelper = ApartmentFamilyHelper.getInstance(context);
        familyHelper.deleteAll();
        familyList = new ArrayList<>();
        ApartmentFamily family = null;
        for (ApartmentFamilyItemResp resp : list) {
            family = new ApartmentFamily();
            family.setAccId(resp.getAccID());
            family.setAccNickname(resp.getAccNickname());
            family.setAccPortrait(resp.getAccPortrait());
            family.setAccKey(resp.getAccKey());
            familyList.add(family);
        }

        familyHelper.insertOrReplaceAll(familyList);
        familyList = familyHelper.loadAll();
    }

    /**
     * Invite code from the last share response, or null before any share succeeds.
     */
    public String getInviteCode() {
        if (shareResp == null) {
            return null;
        }
        return shareResp.getInviteCode();
    }
}
