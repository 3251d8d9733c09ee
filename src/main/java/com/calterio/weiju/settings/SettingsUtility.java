/*
 * Stores and reads the app's settings in several private SharedPreferences files: active_account
 * for the signed-in account and the server config JSON, active_user for the selected user,
 * main_settings, ui_settings and guide_settings, and small files for language, permission,
 * privacy, domain, version and per-user counts. Most getters and setters pick a branch by
 * comparing the key string and then cast the value, so a save and its matching getter must agree
 * on both key and type. Account and user state are linked: user entries are keyed partly by the
 * stored account phone, and openUserDb names the data databases from the account key and user id.
 * Logging out or deactivating clears the active flag first and then resets the account database,
 * the active user with main and ui settings, the session and the VoIP login, in that order.
 */
package com.calterio.weiju.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.DBUtility;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.DataDatabase;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.JsonUtils;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.voip.VoipManager;

import java.util.Locale;

/**
 * Descrip:程序配置保存辅助类
 */
public class SettingsUtility {
    //APP
    private static final String activeAccountFile = "active_account"; //需要注意，该文件为存储账号信息，与数据库密切相关
    /**
     * The active_account file holds the account fields below. It also holds the config JSON
     * written by saveAppConfig, which the config getters below read back.
     */
    private static final String accountKeyName = "key.account.key";
    /**
     * Token, nickname, phone and password are the account entries logoutAccount removes;
     * saveActiveAccount writes every account key in this group except the password.
     */
    private static final String accountTokenKey = "key.account.token";
    private static final String accountUsernameKey = "key.account.username";
    private static final String accountNicknameKey = "key.account.nickname";
    private static final String accountPhoneKey = "key.account.phonenumber"; //需要注意，登陆时通过该字段与accountPassword匹配
    /**
     * Given a value only by updateAccountPassword, removed by logoutAccount and read by
     * getActivePassword; both password methods first compare the given phone with the entry under
     * accountPhoneKey.
     */
    private static final String accountPasswordKey = "key.account.password";
    private static final String accountPortraitKey = "key.account.portrait";
    private static final String accountSexKey = "key.account.sex";
    private static final String wxGuidKey = "key.account.wx.guid";
    private static final String wxNicknameKey = "key.account.wx.nickname";
    private static final String wxPortraitKey = "key.account.wx.portrait";
    private static final String qqGuidKey = "key.account.qq.guid";
    private static final String qqNicknameKey = "key.account.qq.nickname";
    private static final String qqPortraitKey = "key.account.qq.portrait";
    /**
     * Written by saveCloudAddress with commit, so the address is on disk before that call returns.
     */
    public static final String cloudIpKey = "key.cloud.ip";
    /**
     * Used only in the separate domain file, which no clear method in this class touches, so the
     * saved ServerData survives logout and deactivation.
     */
    public static final String domainKey = "key.setting.domain";//域名
    /**
     * In the active_user file this entry holds the value of User.getUserNickname; see
     * saveActiveUser and getActiveUser.
     */
    private static final String floorKey = "key.user.floor";
    /**
     * A ui_settings key, wiped with the rest of that file when the active user is cleared or when
     * getUiSetting sees a new app version code.
     */
    public static final String alarmCountKey = "key.ui.alarm.count";
    public static final String arrivedCountKey = "key.ui.arrived.count";
    /**
     * Guide key: stored in guide_settings with the app version code appended, unlike its
     * neighbours here, which belong to main_settings or the language file.
     */
    public static final String monitorGuideKey = "key.monitor.guide.";
    /**
     * saveMainSetting and getMainSetting accept any key that starts with this text but always use
     * this exact key, so propertyPhoneKey + "2" reads and writes the same entry as
     * propertyPhoneKey.
     */
    public static final String propertyPhoneKey = "key.property.phonenum";
    /**
     * Written by saveLanguageSetting into the language file; getLanguageCode works from the
     * default Locale rather than this entry.
     */
    public static final String languageKey = "key.setting.language";
    /**
     * Stored as an int in main_settings; getMainSetting returns 0 when it is unset.
     */
    public static final String alarmModeKey = "key.alarm.mode";

    /**
     * Gate for getActiveAccount: while false, the stored account fields are ignored and null is
     * returned. saveActiveAccount sets it true; logoutAccount and deactivateAccount set it false.
     */
    private static final String accountIsActiveKey = "key.account.is.active";
    //USER
    private static final String userExistKey = "key.user.exsit";
    /**
     * Used as a prefix: the stored entry is this text followed by the active account phone, so
     * with phone 5550100 the key becomes key.user.id5550100.
     */
    private static final String userIdKey = "key.user.id";
    private static final String userDeviceIdKey = "key.user.device.id";
    private static final String communityNameKey = "key.user.community.name";
    private static final String communityThumbnailKey = "key.user.community.thumbnail";
    private static final String communityIdKey = "key.user.community.id";
    private static final String communityCityKey = "key.user.community.city";
    private static final String houseNumberKey = "key.user.housenumber";

    /**
     * Read with default true, as is userBindKey, so a user record that lacks these entries comes
     * back with online and vip set.
     */
    private static final String userActiveKey = "key.user.active";
    private static final String userBindKey = "key.user.bind";
    private static final String userQrCodeKey = "key.user.qrcodestr";
    private static final String userInviteCodeKey = "key.user.invitecode";
    //UI
    public static final String uploadAlbumKey = "key.ui.upload.album";
    public static final String debugSettingKey = "key.ui.setting.debug";
    public static final String autoAnswerKey = "key.ui.setting.call.autoAnswer";
    public static final String callCountKey = "key.ui.call.count";
    //ConfigConst
    private static final String lockPermissionKey = "key.setting.lock.permission";
    private static final String privacyKey = "key.setting.privacy";

    /**
     * The keys from here to elevatorPasswordKey are main_settings entries handled by
     * saveMainSetting and getMainSetting, so clearMainSettings resets all of them.
     */
    public static final String dvpStatusKey = "key.dvp.status";
    public static final String elevatorCalledKey = "key.elevator.called";
    public static final String serverConnectableKey = "key.server.connectable";
    public static final String dndSwitchKey = "key.dnd.switch";
    public static final String selectedAlbumPathKey = "key.album.selected.path";
    public static final String refreshSyncKey = "key.refresh.sync";
    public static final String appVersionKey = "key.application.version";
    public static final String startupAdUrlKey = "key.advertisement.startup.url";
    public static final String monitorDeviceIdKey = "key.monitor.device.id";
    public static final String elevatorTimestampKey = "key.jinbo.elevator.timestamp";
    public static final String elevatorPasswordKey = "key.jinbo.elevator.password";

    //UI
    public static final String appMiscKey = "key.app.misc";
    /**
     * Like appMiscKey, discoveryListKey, lifeListKey and the four server info keys, this is a
     * String entry in main_settings that reads as "" when unset.
     */
    public static final String wavesKey = "key.waves";
    public static final String discoveryListKey = "key.discovery.list";
    public static final String lifeListKey = "key.life.list";
    //版本
    public static final String waveVersionKey = "key.version.wave";
    public static final String qrcodeVersionKey = "key.version.qrcode";
    //引导
    public static final String applicationGuidePrefix = "key.application.guide.";
    /**
     * Guide keys are passed whole to saveGuideSetting and getGuideSetting, which append the app
     * version code, so each guide has its own entry per version code.
     */
    public static final String invitationGuidePrefix = "key.invitation.guide.";
    public static final String homeGuideKey = "key.home.guide.";
    public static final String bulletinGuideKey = "key.bulletin.guide.";
    public static final String alarmGuideKey = "key.alarm.guide.";
    //account_other_info
    private static final String accountOtherInfoFile = "account_other_info";
    /**
     * Count prefixes are joined with a user name as countType + countUsername in the
     * account_other_info file, which logout and deactivation leave untouched.
     */
    public static final String photoGroupCountPrefix = "key.photo.group.count.";
    public static final String photoResCountPrefix = "key.photo.res.count.";
    public static final String photoSupportCountPrefix = "key.photo.support.count.";
    /**
     * Prefix keys for main_settings: the caller appends an id and the full key is stored, as a
     * Long here and as a String for nicknamePrefix.
     */
    public static final String albumSyncResIdPrefix = "key.album.sync.res.id.";
    public static final String nicknamePrefix = "key.nickname.";
    //server_info
    public static final String storageServerInfoKey = "key.server.info.storage";
    public static final String cloudServerInfoKey = "key.server.info.cloud";
    public static final String sipServerInfoKey = "key.server.info.sip";
    public static final String pushServerInfoKey = "key.server.info.push";
    //config
    private static final String deviceInfoConfigKey = "key.config.device.info";
    /**
     * Config keys share the active_account file with the account fields; saveAppConfig writes them
     * as JSON strings and the config getters read them back with default "".
     */
    private static final String pushConfigKey = "key.config.push";
    private static final String qiniuConfigKey = "key.config.qiniu";
    private static final String umengConfigKey = "key.config.umeng";//友盟
    private static final String shareConfigKey = "key.config.share";
    private static final String ossConfigKey = "key.config.oss";//阿里oss


    //保存配置
    public static void saveGuideSetting(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("guide_settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 判断是否初始化,默认false
        if (!sharedPreferences.contains(String.valueOf((DeviceUtility.getVersionCode(context))))) {
            editor.clear();
            // This apply commits the clear; the marker put next is saved by the final apply at the
            // end of the method, together with the flag.
            editor.apply();
            editor.putBoolean(String.valueOf(DeviceUtility.getVersionCode(context)), true);
        }
        // value must be a Boolean, stored under key + DeviceUtility.getVersionCode(context). The reader getGuideSetting(context,
        // key) looks up that same combined key.
        if (applicationGuidePrefix.startsWith(key)) {
            editor.putBoolean(key + DeviceUtility.getVersionCode(context),
                    (Boolean) value);
        } else if (invitationGuidePrefix.startsWith(key)) {
            editor.putBoolean(key + DeviceUtility.getVersionCode(context),
                    (Boolean) value);
        } else if (homeGuideKey.startsWith(key)) {
            editor.putBoolean(key + DeviceUtility.getVersionCode(context),
                    (Boolean) value);
        } else if (bulletinGuideKey.startsWith(key)) {
            editor.putBoolean(key + DeviceUtility.getVersionCode(context),
                    (Boolean) value);
        } else if (alarmGuideKey.startsWith(key)) {
            editor.putBoolean(key + DeviceUtility.getVersionCode(context),
                    (Boolean) value);
        } else if (monitorGuideKey.startsWith(key)) {
            editor.putBoolean(key + DeviceUtility.getVersionCode(context),
                    (Boolean) value);
        }
        editor.apply();
    }

    /**
     * Writes one value into main_settings. key must not be null, since an unmatched key reaches
     * key.startsWith. Prefix keys are stored under the full caller key, so nicknamePrefix + "7" is
     * saved as key.nickname.7, while every other branch stores under its own constant.
     */
    public static void saveMainSetting(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The value's type must match the getter in getMainSetting(context, key): Integer, Boolean, String or
        // Long as cast here. A wrong type throws ClassCastException. An unmatched key writes
        // nothing, though apply still runs.
        if (alarmModeKey.equals(key)) {
            editor.putInt(alarmModeKey,
                    (Integer) value);
        } else if (key.startsWith(propertyPhoneKey)) {
            editor.putString(propertyPhoneKey,
                    (String) value);
        } else if (dvpStatusKey.equals(key)) {
            editor.putBoolean(dvpStatusKey,
                    (Boolean) value);
        } else if (elevatorCalledKey.equals(key)) {
            editor.putBoolean(elevatorCalledKey,
                    (Boolean) value);
        } else if (serverConnectableKey.equals(key)) {
            editor.putBoolean(serverConnectableKey,
                    (Boolean) value);
        } else if (dndSwitchKey.equals(key)) {
            editor.putBoolean(dndSwitchKey,
                    (Boolean) value);
        } else if (selectedAlbumPathKey.equals(key)) {
            editor.putString(selectedAlbumPathKey,
                    (String) value);
        } else if (refreshSyncKey.equals(key)) {
            editor.putBoolean(refreshSyncKey,
                    (Boolean) value);
        } else if (appVersionKey.equals(key)) {
            editor.putInt(appVersionKey,
                    (Integer) value);
        } else if (startupAdUrlKey.equals(key)) {
            editor.putString(startupAdUrlKey,
                    (String) value);
        } else if (monitorDeviceIdKey.equals(key)) {
            editor.putLong(monitorDeviceIdKey,
                    (Long) value);
        } else if (elevatorTimestampKey.equals(key)) {
            editor.putLong(elevatorTimestampKey,
                    (Long) value);
        } else if (elevatorPasswordKey.equals(key)) {
            editor.putString(elevatorPasswordKey,
                    (String) value);
        } else if (discoveryListKey.equals(key)) {
            editor.putString(discoveryListKey,
                    (String) value);
        } else if (lifeListKey.equals(key)) {
            editor.putString(lifeListKey,
                    (String) value);
        } else if (appMiscKey.equals(key)) {
            editor.putString(appMiscKey,
                    (String) value);
        } else if (wavesKey.equals(key)) {
            editor.putString(wavesKey,
                    (String) value);
        } else if (sipServerInfoKey.equals(key)) {
            editor.putString(sipServerInfoKey,
                    (String) value);
        } else if (storageServerInfoKey.equals(key)) {
            editor.putString(storageServerInfoKey,
                    (String) value);
        } else if (cloudServerInfoKey.equals(key)) {
            editor.putString(cloudServerInfoKey,
                    (String) value);
        } else if (pushServerInfoKey.equals(key)) {
            editor.putString(pushServerInfoKey,
                    (String) value);
        } else if (key.startsWith(albumSyncResIdPrefix)) {
            editor.putLong(key,
                    (Long) value);
        } else if (key.startsWith(nicknamePrefix)) {
            editor.putString(key,
                    (String) value);
        }
        editor.apply();
    }

    /**
     * Returns a boxed value the caller must cast. Defaults when unset: 0 for alarm mode, elevator
     * timestamp and album sync ids, -1 for app version and monitor device id, true for server
     * connectable, false for the other flags, "" for the strings, and Build.MODEL for nickname
     * keys. A null context returns null before any lookup.
     */
    public static Object getMainSetting(Context context, String key) {
        if (context == null) {
            return null;
        }
        Object object = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_settings", Activity.MODE_PRIVATE);
        // key must be non-null, because an unmatched key reaches key.startsWith. Unknown keys
        // return null. Each branch reads the same type saveMainSetting(context, key, value) writes; a stored
        // value of another type makes the getter throw ClassCastException.
        if (alarmModeKey.equals(key)) {
            object = sharedPreferences.getInt(alarmModeKey, 0);
        } else if (key.startsWith(propertyPhoneKey)) {
            object = sharedPreferences.getString(propertyPhoneKey, "");
        } else if (dvpStatusKey.equals(key)) {
            object = sharedPreferences.getBoolean(dvpStatusKey, false);
        } else if (elevatorCalledKey.equals(key)) {
            object = sharedPreferences.getBoolean(elevatorCalledKey, false);
        } else if (serverConnectableKey.equals(key)) {
            object = sharedPreferences.getBoolean(serverConnectableKey, true);
        } else if (dndSwitchKey.equals(key)) {
            object = sharedPreferences.getBoolean(dndSwitchKey, false);
        } else if (selectedAlbumPathKey.equals(key)) {
            object = sharedPreferences.getString(selectedAlbumPathKey, "");
        } else if (refreshSyncKey.equals(key)) {
            object = sharedPreferences.getBoolean(refreshSyncKey, false);
        } else if (appVersionKey.equals(key)) {
            object = sharedPreferences.getInt(appVersionKey, -1);
        } else if (startupAdUrlKey.equals(key)) {
            object = sharedPreferences.getString(startupAdUrlKey, "");
        } else if (monitorDeviceIdKey.equals(key)) {
            object = sharedPreferences.getLong(monitorDeviceIdKey, -1);
        } else if (elevatorTimestampKey.equals(key)) {
            object = sharedPreferences.getLong(elevatorTimestampKey, 0);
        } else if (elevatorPasswordKey.equals(key)) {
            object = sharedPreferences.getString(elevatorPasswordKey, "");
        } else if (discoveryListKey.equals(key)) {
            object = sharedPreferences.getString(discoveryListKey, "");
        } else if (lifeListKey.equals(key)) {
            object = sharedPreferences.getString(lifeListKey, "");
        } else if (appMiscKey.equals(key)) {
            object = sharedPreferences.getString(appMiscKey, "");
        } else if (wavesKey.equals(key)) {
            object = sharedPreferences.getString(wavesKey, "");
        } else if (sipServerInfoKey.equals(key)) {
            object = sharedPreferences.getString(sipServerInfoKey, "");
        } else if (storageServerInfoKey.equals(key)) {
            object = sharedPreferences.getString(storageServerInfoKey, "");
        } else if (cloudServerInfoKey.equals(key)) {
            object = sharedPreferences.getString(cloudServerInfoKey, "");
        } else if (pushServerInfoKey.equals(key)) {
            object = sharedPreferences.getString(pushServerInfoKey, "");
        } else if (key.startsWith(albumSyncResIdPrefix)) {
            object = sharedPreferences.getLong(key, 0);
        } else if (key.startsWith(nicknamePrefix)) {
            object = sharedPreferences.getString(key, Build.MODEL);
        }
        return object;
    }

    /**
     * Removes every main_settings entry, including the cloud address and server info strings, so
     * later getters return their defaults; clearActiveUser calls this.
     */
    public static void clearMainSettings(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Wipes ui_settings including its version-code marker, so the next getUiSetting call clears
     * the file again and rewrites the marker.
     */
    public static void clearUiSettings(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ui_settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Uses commit rather than apply, so the address is written to disk before the method returns.
     */
    public static void saveCloudAddress(Context context, String cloudAddress) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_settings",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(cloudIpKey, cloudAddress);
        editor.commit();
    }

    /**
     * Chooses one of two fixed addresses through isCloudDomain: input containing ".D" selects the
     * hostname, anything else, including null, the numeric address. openUserDb passes the user id
     * here, so an id such as "A.D01" selects the hostname.
     */
    public static void saveCloudAddressByDomain(Context context, String domain) {
        // 根据域名选择云端地址
        if (isCloudDomain(domain)) {
            String value = "www.cloud.example";
            saveCloudAddress(context, value);
        } else {
            String value = "192.168.61.237";
            saveCloudAddress(context, value);
        }
    }

    //保存语言设置
    public static void saveLanguageSetting(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("language", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(languageKey, value);
        editor.apply();
    }

    public static String getCloudAddress(Context context) {
        String value = "192.168.61.237";
        SharedPreferences sharedPreferences = context.getSharedPreferences("main_settings",
                Activity.MODE_PRIVATE);
        // The fixed default is returned when no address was saved, including after clearMainSettings(context)
        // clears main_settings.
        value = sharedPreferences.getString(cloudIpKey, value);
        return value;
    }

    /**
     * Returns the device info JSON saved by saveAppConfig, or "" until a non-null device info
     * section has been saved.
     */
    public static String getDeviceInfoConfig(Context context) {
        return getAccountSetting(context, deviceInfoConfigKey, "");
    }

    /**
     * Parses the ServerData that saveDomain stored as JSON in the domain file.
     */
    public static ServerData getServerDomain(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("domain", Activity.MODE_PRIVATE);
        String value = "";
        // When nothing was saved, value is "", and that is handed to JsonUtils.fromJson.
        value = sharedPreferences.getString(domainKey, value);
        return value == null ? null : JsonUtils.fromJson(value, ServerData.class);
    }

    //获取真正使用的语言选择
    public static String getLanguageCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("language", Activity.MODE_PRIVATE);
        String value = "";
        Locale suportLocale = Locale.getDefault();
        value = suportLocale.getLanguage();

        // contains rather than equals, so any language string containing zh takes this path.
        if (suportLocale.getLanguage().contains("zh")) {
            if (TextUtils.isEmpty(suportLocale.getScript())) {
                if (suportLocale.getCountry().equals("CN")) {
                    value = "zh";
                } else {
                    value = "zh-rTW";
                }
            } else {
                String script = suportLocale.getScript();
                switch (script) {
                    case "Hans":
                        value = "zh";
                        break;
                    case "Hant":
                        value = "zh-rTW";
                        break;
                }
            }
        }
        // Chinese results return unchanged here, so the en and vi checks below never rewrite them.
        if (value.contains("zh")) {
            return value;
        } else if (value.contains("en")) {
            value = "en";
        } else if (value.contains("vi")) {
            value = "vi";
        }
        return value;
    }

    public static boolean isLockPermission(Context context) {
        boolean result = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("permission", Activity.MODE_PRIVATE);
        // Defaults to false until saveLockPermission(context, isLockPermission) stores a value.
        result = sharedPreferences.getBoolean(lockPermissionKey, result);
        return result;
    }

    /**
     * Returns "" until saveAppConfig has received a non-null oss section.
     */
    public static String getOssConfig(Context context) {
        return getAccountSetting(context, ossConfigKey, "");
    }

    /**
     * Returns the stored user type int that saveActiveUser writes, not the user id string, which
     * lives under userDeviceIdKey.
     */
    public static int getActiveUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("active_user",
                Activity.MODE_PRIVATE);
        int userType = 0;
        // The user type key is userIdKey plus the stored account phone from getActivePhone(context). If that
        // phone changes or is removed, a different entry is read and 0 comes back.
        userType = sharedPreferences.getInt(userIdKey + getActivePhone(context), userType);
        return userType;
    }

    public static boolean isPrivacyAccepted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("privacy", Activity.MODE_PRIVATE);
        boolean permission = false;
        // Defaults to false until savePrivacy(context, agree) stores a value.
        permission = sharedPreferences.getBoolean(privacyKey, permission);
        return permission;
    }

    /**
     * Returns "" until saveAppConfig has received a non-null push section.
     */
    public static String getPushConfig(Context context) {
        return getAccountSetting(context, pushConfigKey, "");
    }

    /**
     * Returns "" until saveAppConfig has received a non-null qiniu section.
     */
    public static String getQiniuConfig(Context context) {
        return getAccountSetting(context, qiniuConfigKey, "");
    }

    /**
     * Returns "" until saveAppConfig has received a non-null share section.
     */
    public static String getShareConfig(Context context) {
        return getAccountSetting(context, shareConfigKey, "");
    }

    /**
     * Passes DBUtility.initUserDatabase a name built from the active account key, so key 42 gives
     * account_42_user; with no active account the fixed name account_account.db_user is used.
     * Inside logoutAccount and deactivateAccount the active flag is already false, so the fixed
     * name is chosen there.
     */
    public static void clearAccountDb(Context context) {
        Account account = SettingsUtility.getActiveAccount(context);
        if (account != null) {
            DBUtility.initUserDatabase(context, "account_" + account.getAccKey()
                    + "_user");
        } else {
            DBUtility.initUserDatabase(context, "account_account.db" + "_user");
        }
    }

    /**
     * When both an active account and an active user exist, first saves the cloud address chosen
     * from the user id, then passes DBUtility.initDataDatabases the MD5 hex of accountKey_userId;
     * key 42 and user id 7 hash the string 42_7. If either one is missing, DataDatabase.DB_NAME is
     * used and no cloud address is chosen.
     */
    public static void openUserDb(Context context) {
        Account account = SettingsUtility.getActiveAccount(context);
        User user = SettingsUtility.getActiveUser(context);
        if (account != null && user != null) {
            SettingsUtility.saveCloudAddressByDomain(context, user.getUserId());
            DBUtility.initDataDatabases(context, Md5Utility.md5Hex(account.getAccKey() + "_"
                    + user.getUserId()));
        } else {
            DBUtility.initDataDatabases(context, DataDatabase.DB_NAME);
        }
    }

    /**
     * Builds an Account from active_account only while the active flag is true; missing string
     * fields come back as "" and sex as 0. The password is not copied into the Account;
     * getActivePassword reads it separately.
     */
    public static Account getActiveAccount(Context context) {
        Account account = null;
        if (context == null) {
            ELOG.logError("account", "get active account error, context equal null.");
            return account;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                activeAccountFile, Activity.MODE_PRIVATE);
        boolean accountIsActive = sharedPreferences.getBoolean(
                accountIsActiveKey, false);
        if (!accountIsActive) {
            ELOG.logError("account", "get active account error, "
                    + "no exist active account.");
            return null;
        }
        account = new Account();
        account.setAccKey(sharedPreferences.getString(accountKeyName, ""));
        account.setAccToken(sharedPreferences.getString(accountTokenKey, ""));
        account.setAccUsername(sharedPreferences.getString(accountUsernameKey, ""));
        account.setAccNickname(sharedPreferences.getString(accountNicknameKey, ""));
        account.setAccPhonenum(sharedPreferences.getString(accountPhoneKey, ""));
        account.setAccPortrait(sharedPreferences.getString(accountPortraitKey, ""));
        account.setAccSex(sharedPreferences.getInt(accountSexKey, 0));
        account.setWxGuid(sharedPreferences.getString(wxGuidKey, ""));
        account.setWxNickname(sharedPreferences.getString(wxNicknameKey, ""));
        account.setWxPortrait(sharedPreferences.getString(wxPortraitKey, ""));
        account.setQqGuid(sharedPreferences.getString(qqGuidKey, ""));
        account.setQqNickname(sharedPreferences.getString(qqNicknameKey, ""));
        account.setQqPortrait(sharedPreferences.getString(qqPortraitKey, ""));
        return account;
    }

    /**
     * Stores any key and value in version_pref; getVersionPref reads them back with default "". No
     * method in this class clears this file.
     */
    public static void saveVersionPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("version_pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns a Boolean for upload album and debug, an Integer for auto answer, or a Long for the
     * three count keys; unknown keys give null. The version check below wipes the file the first
     * time it runs under a new version code. saveUiSetting does not run this check, so a value
     * saved under a new version code before any getUiSetting call is wiped by that first call.
     */
    public static Object getUiSetting(Context context, String key) {
        Object object = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences("ui_settings",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 判断是否初始化,默认false
        if (!sharedPreferences.contains(String.valueOf((DeviceUtility.getVersionCode(context))))) {
            editor.clear();
            editor.apply();
            editor.putBoolean(String.valueOf(DeviceUtility.getVersionCode(context)), true);
            // This second apply saves the marker; the earlier apply has already committed the
            // clear.
            editor.apply();
        }
        if (uploadAlbumKey.equals(key)) {
            object = sharedPreferences.getBoolean(key,
                    false);
        } else if (debugSettingKey.equals(key)) {
            object = sharedPreferences.getBoolean(key,
                    false);
        } else if (autoAnswerKey.equals(key)) {
            object = sharedPreferences.getInt(key, 0);
        } else if (arrivedCountKey.equals(key)) {
            object = sharedPreferences.getLong(key, 0);
        } else if (callCountKey.equals(key)) {
            object = sharedPreferences.getLong(key, 0);
        } else if (alarmCountKey.equals(key)) {
            object = sharedPreferences.getLong(key, 0);
        }
        return object;
    }

    /**
     * Returns the stored account phone, or "" when it is absent. It does not look at the active
     * flag, so after deactivateAccount, which keeps the phone, it still returns the old number.
     */
    public static String getActivePhone(Context context) {
        String phoneNumber = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                activeAccountFile, Activity.MODE_PRIVATE);
        phoneNumber = sharedPreferences.getString(accountPhoneKey,
                phoneNumber);
        return phoneNumber;
    }


    public static User getActiveUser(Context context) {
        boolean exist = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "active_user", Activity.MODE_PRIVATE);
        exist = sharedPreferences.getBoolean(userExistKey, exist);
        // Returns null until saveActiveUser(context, user) has stored a user with the exist flag true.
        if (!exist) {
            return null;
        }
        User user = new User();
        // Each setter reads the key that saveActiveUser(Context, User) writes for the matching getter. Change
        // both sides together, or values land in the wrong field.
        user.setUserType(sharedPreferences.getInt(userIdKey + getActivePhone(context),
                0));
        user.setUserId(sharedPreferences.getString(userDeviceIdKey,
                ""));
        user.setUserPhone(sharedPreferences.getString(communityNameKey,
                ""));
        user.setUserAvatar(sharedPreferences.getString(communityIdKey,
                ""));
        user.setUserRemark(sharedPreferences.getString(communityCityKey,
                ""));
        user.setUserAddr(sharedPreferences.getString(communityThumbnailKey,
                ""));
        user.setUserName(sharedPreferences.getString(houseNumberKey,
                ""));
        user.setUserNickname(sharedPreferences.getString(floorKey,
                ""));
        // The entry defaults to true when missing; Boolean.valueOf only boxes the primitive for
        // setOnline.
        user.setOnline(Boolean.valueOf(sharedPreferences.getBoolean(userActiveKey,
                true)));
        user.setVip(Boolean.valueOf(sharedPreferences.getBoolean(userBindKey, true)));
        user.setUserToken(sharedPreferences.getString(userQrCodeKey,
                ""));
        user.setUserKey(sharedPreferences.getString(userInviteCodeKey,
                ""));
        return user;
    }

    public static String getVersionPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("version_pref", Activity.MODE_PRIVATE);
        String value = "";
        return sharedPreferences.getString(key, value);
    }

    /**
     * Writes with commit, so the value is on disk before the method returns; unknown keys write
     * nothing. A null value throws NullPointerException on unboxing in every matched branch.
     */
    public static void saveUiSetting(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ui_settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (uploadAlbumKey.equals(key)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (debugSettingKey.equals(key)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (autoAnswerKey.equals(key)) {
            editor.putInt(key, (Integer) value);
        } else if (arrivedCountKey.equals(key)) {
            // For the three count keys the value must be an Integer, and a Long throws
            // ClassCastException. It is widened to long, and getUiSetting(context, key) returns it as a Long.
            editor.putLong(key, (Integer) value);
        } else if (callCountKey.equals(key)) {
            editor.putLong(key, (Integer) value);
        } else if (alarmCountKey.equals(key)) {
            editor.putLong(key, (Integer) value);
        }
        editor.commit();
    }

    /**
     * isLockPermission is unboxed for putBoolean, so null throws NullPointerException.
     */
    public static void saveLockPermission(Context context, Boolean isLockPermission) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("permission", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(lockPermissionKey, isLockPermission);
        editor.apply();
    }

    public static void saveDomain(Context context, ServerData value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("domain", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The ServerData is stored as JSON under domainKey in the "domain" file, and getServerDomain(context)
        // parses it back.
        editor.putString(domainKey, JsonUtils.toJson(value));
        editor.apply();
    }

    public static boolean isCloudDomain(String domain) {
        // Null or empty input gives false, which selects the second cloud address in saveCloudAddressByDomain(context,
        // domain).
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // The check is case-sensitive: "x.d" gives false.
        return domain.contains(".D");
    }

    /**
     * Stores every User field in active_user with commit and marks the user as existing. Save the
     * account first with saveActiveAccount, because the user type key depends on the stored phone.
     */
    public static void saveActiveUser(Context context, User user) {
        // A null user triggers the full user reset in clearActiveUser(context) instead of a write.
        if (user == null) {
            clearActiveUser(context);
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "active_user", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(userExistKey, true);
        // The key is suffixed with the current account phone, so getActiveUserId(context) and getActiveUser(context) only
        // find this value while the same phone is stored in active_account.
        editor.putInt(userIdKey + getActivePhone(context), user.getUserType());
        editor.putString(userDeviceIdKey, user.getUserId());
        editor.putString(communityNameKey, user.getUserPhone());
        editor.putString(communityThumbnailKey, user.getUserAddr());
        editor.putString(communityIdKey, user.getUserAvatar());
        editor.putString(communityCityKey, user.getUserRemark());
        editor.putString(houseNumberKey, user.getUserName());
        editor.putString(floorKey, user.getUserNickname());
        editor.putBoolean(userActiveKey, user.getOnline());
        editor.putBoolean(userBindKey, user.getVip());
        editor.putString(userQrCodeKey, user.getUserToken());
        editor.putString(userInviteCodeKey, user.getUserKey());
        editor.commit();
    }

    /**
     * Signs out the account, then runs the full local reset chain that deactivateAccount also
     * uses.
     */
    public static void logoutAccount(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(
                activeAccountFile, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only these four strings are removed, because putString with null removes the entry. Key,
        // username, portrait, sex, wx and qq fields and the config JSON stay in the file. With the
        // phone gone, getActivePhone(context) returns "" afterwards.
        editor.putBoolean(accountIsActiveKey, false);
        editor.putString(accountTokenKey, null);
        editor.putString(accountNicknameKey, null);
        editor.putString(accountPhoneKey, null);
        editor.putString(accountPasswordKey, null);
        editor.apply();
        // The apply above has already updated memory, so getActiveAccount returns null here;
        // clearAccountDb therefore uses the fixed database name, and openUserDb inside
        // clearActiveUser uses DataDatabase.DB_NAME.
        SettingsUtility.clearAccountDb(c);
        SettingsUtility.clearActiveUser(c);
        EvSession.endSession();
        VoipManager.getInstance().logoutAccount();
    }

    public static void clearActiveUser(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(
                "active_user", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // With the exist flag false, getActiveUser(context) returns null. openUserDb, clearMainSettings and clearUiSettings then run; the last two
        // clear main_settings and ui_settings.
        editor.putBoolean(userExistKey, false);
        editor.apply();
        // getActiveUser now returns null, so openUserDb takes its fallback branch and switches to
        // DataDatabase.DB_NAME without choosing a cloud address.
        SettingsUtility.openUserDb(c);
        SettingsUtility.clearMainSettings(c);
        SettingsUtility.clearUiSettings(c);
    }

    public static Object getGuideSetting(Context context, String key) {
        Object result = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences("guide_settings",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 判断是否初始化,默认false
        if (!sharedPreferences.contains(String.valueOf((DeviceUtility.getVersionCode(context))))) {
            editor.clear();
            editor.apply();
            editor.putBoolean(String.valueOf(DeviceUtility.getVersionCode(context)), true);
            editor.apply();
        }
        // key must equal one of the guide constants exactly. The stored entry is key +
        // DeviceUtility.getVersionCode(context), and it defaults to true, so a guide counts as pending until set
        // false.
        if (applicationGuidePrefix.equals(key)) {
            result = sharedPreferences.getBoolean(key + DeviceUtility.getVersionCode(context),
                    true);
        } else if (invitationGuidePrefix.equals(key)) {
            result = sharedPreferences.getBoolean(key + DeviceUtility.getVersionCode(context),
                    true);
        } else if (homeGuideKey.equals(key)) {
            result = sharedPreferences.getBoolean(key + DeviceUtility.getVersionCode(context),
                    true);
        } else if (bulletinGuideKey.equals(key)) {
            result = sharedPreferences.getBoolean(key + DeviceUtility.getVersionCode(context),
                    true);
        } else if (alarmGuideKey.equals(key)) {
            result = sharedPreferences.getBoolean(key + DeviceUtility.getVersionCode(context),
                    true);
        } else if (monitorGuideKey.equals(key)) {
            result = sharedPreferences.getBoolean(key + DeviceUtility.getVersionCode(context),
                    true);
        }
        return result;
    }

    /**
     * Replaces the stored password only when phoneNumber equals the stored account phone. A null
     * phoneNumber or a mismatch leaves it unchanged, though commit still runs.
     */
    public static void updateAccountPassword(Context context, String phoneNumber, String wavesNumber) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                activeAccountFile, Activity.MODE_PRIVATE);
        String accountPhoneNumber = getActivePhone(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (accountPhoneNumber.equals(phoneNumber)) {
            editor.putString(accountPasswordKey, wavesNumber);
        }
        editor.commit();
    }

    /**
     * Marks the account active and stores its fields, but not the password. A null account throws
     * NullPointerException. apply makes the values visible to getActiveAccount in this process at
     * once.
     */
    public static void saveActiveAccount(Context c, Account account) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(
                activeAccountFile, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(accountIsActiveKey, true);
        editor.putString(accountKeyName, account.getAccKey());
        editor.putString(accountTokenKey, account.getAccToken());
        editor.putString(accountUsernameKey, account.getAccUsername());
        editor.putString(accountNicknameKey, account.getAccNickname());
        editor.putString(accountPhoneKey, account.getAccPhonenum());
        editor.putString(accountPortraitKey, account.getAccPortrait());
        // A null sex is stored as 0, the same value getActiveAccount returns when the entry is
        // missing.
        editor.putInt(accountSexKey, (account.getAccSex() != null ? account.getAccSex() : 0));
        editor.putString(wxGuidKey, account.getWxGuid());
        editor.putString(wxNicknameKey, account.getWxNickname());
        editor.putString(wxPortraitKey, account.getWxPortrait());
        editor.putString(qqGuidKey, account.getQqGuid());
        editor.putString(qqNicknameKey, account.getQqNickname());
        editor.putString(qqPortraitKey, account.getQqPortrait());
        editor.apply();
    }

    /**
     * Stores value in active_account with the put method that matches its runtime type; null or
     * any other type writes nothing, yet commit still runs. saveAppConfig passes only JSON
     * strings.
     */
    private static void saveAccountSetting(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(activeAccountFile,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        editor.commit();
    }

    /**
     * agree is unboxed for putBoolean, so null throws NullPointerException.
     */
    public static void savePrivacy(Context c, Boolean agree) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("privacy", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(privacyKey, agree);
        editor.apply();
    }

    public static void deactivateAccount(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(
                activeAccountFile, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the active flag is cleared, so every stored field, including phone and password,
        // remains. getActiveAccount(context) still returns null from now on.
        editor.putBoolean(accountIsActiveKey, false);
        editor.apply();
        // As in logoutAccount, the flag is already false in memory, so the account and data
        // database names fall back to their fixed defaults.
        SettingsUtility.clearAccountDb(c);
        SettingsUtility.clearActiveUser(c);
        EvSession.endSession();
        VoipManager.getInstance().logoutAccount();
    }

    /**
     * Stores an Integer count under countType + countUsername, so photoResCountPrefix with user u1
     * gives key.photo.res.count.u1. countType must equal a prefix exactly or nothing is written; a
     * Long count throws ClassCastException.
     */
    public static void saveAccountOtherInfo(Context context, String countType, String countUsername, Object count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(accountOtherInfoFile,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (photoGroupCountPrefix.equals(countType)) {
            editor.putInt(countType + countUsername, (Integer) count);
        } else if (photoResCountPrefix.equals(countType)) {
            editor.putInt(countType + countUsername, (Integer) count);
        } else if (photoSupportCountPrefix.equals(countType)) {
            editor.putInt(countType + countUsername, (Integer) count);
        }
        editor.commit();
    }

    /**
     * Reads a String entry from active_account, returning defValue when it is missing; an entry
     * stored as another type makes getString throw ClassCastException.
     */
    private static String getAccountSetting(Context context, String key, String defValue) {
        String value = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(activeAccountFile, Context.MODE_PRIVATE);
        value = sharedPreferences.getString(key, defValue);
        return value;
    }

    /**
     * Returns an Integer count, 0 when unset, or null for a countType that is not one of the three
     * prefixes.
     */
    public static Object getAccountOtherInfo(Context context, String countType, String countUsername) {
        Object object = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(accountOtherInfoFile,
                Context.MODE_PRIVATE);
        if (photoGroupCountPrefix.equals(countType)) {
            object = sharedPreferences.getInt(countType + countUsername, 0);
        } else if (photoResCountPrefix.equals(countType)) {
            object = sharedPreferences.getInt(countType + countUsername, 0);
        } else if (photoSupportCountPrefix.equals(countType)) {
            object = sharedPreferences.getInt(countType + countUsername, 0);
        }
        return object;
    }

    /**
     * Returns the stored password only when phoneNumber matches the stored account phone,
     * otherwise "". The active flag is not checked, so after deactivateAccount, which keeps phone
     * and password, the old password is still returned for that phone.
     */
    public static String getActivePassword(Context context, String phoneNumber) {
        String spPassword = "";
        SharedPreferences sp = context.getSharedPreferences(activeAccountFile, Context.MODE_PRIVATE);
        String accountPhoneNumber = getActivePhone(context);
        if (accountPhoneNumber.equals(phoneNumber)) {
            spPassword = sp.getString(accountPasswordKey, spPassword);
        }
        return spPassword;
    }

    /**
     * Serializes each non-null section of appConfigBean to JSON and writes it into active_account
     * with a separate commit per section. Null sections keep their previous value, a null bean
     * changes nothing, and logoutAccount does not remove these entries.
     */
    public static void saveAppConfig(Context context, AppConfigBean appConfigBean) {
        if (appConfigBean == null)
            return;

        if (appConfigBean.getPush() != null) {
            saveAccountSetting(context, pushConfigKey, (Object) JsonUtils.toJson(appConfigBean.getPush()));
        }
        if (appConfigBean.getQiNiu() != null) {
            saveAccountSetting(context, qiniuConfigKey, (Object) JsonUtils.toJson(appConfigBean.getQiNiu()));
        }
        if (appConfigBean.getUmeng() != null) {
            saveAccountSetting(context, umengConfigKey, (Object) JsonUtils.toJson(appConfigBean.getUmeng()));
        }
        if (appConfigBean.getShare() != null) {
            saveAccountSetting(context, shareConfigKey, (Object) JsonUtils.toJson(appConfigBean.getShare()));
        }
        if (appConfigBean.getDeviceInfo() != null) {
            saveAccountSetting(context, deviceInfoConfigKey, (Object) JsonUtils.toJson(appConfigBean.getDeviceInfo()));
        }
        if (appConfigBean.getOss() != null) {
            saveAccountSetting(context, ossConfigKey, (Object) JsonUtils.toJson(appConfigBean.getOss()));
        }
    }
}
