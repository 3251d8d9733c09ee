/*
 * Collects the parameter names used as request keys, grouped by feature under the section
 * comments. All of them are public static Strings and not final, except NEWEST_RECORD. Assigning
 * any of them therefore changes that key for every later user in the process. Several names share
 * one spelling, for example ACCOUNT_ACC_KEY and ACC_KEY ("acc_key"), ACCOUNT_ACC_PHONENUM and
 * XZJ_ACCOUNT_PHONE_NUM ("phone"), and PUSH_OSTYPE and XZJ_PUSH_OS ("os"). Changing one of them
 * does not change the other.
 */
package com.cynonex.weiju.evapi;

public class EvApiRequestKey {
	public static String SIGN = "sign";
	public static String TIMESPAN = "ts";
	public static String ACCESS_TOKEN = "access_token";
	public static String TYPE = "type";
	public static String START_TIME = "start_time";
	public static String END_TIME = "end_time";
	public static String CURSOR = "cursor";
	public static String COUNT = "count";
	/**
	 * The only int constant and the only final member; the negative value -1 sets it apart from
	 * any count or index.
	 */
	public static final int NEWEST_RECORD = -1;
	public static String ALARM_MODE_KEY = "mode_key";
	public static String ALARM_MODE_PW = "mode_password";
	public static String ARRIVED_ID="arrived_id";
	public static String ALARM_ID = "alarm_id";
    /**
     * Same spelling as XZJ_DISCOVERY_LIST_COMMUNITY_ID, which is a separate field.
     */
    public static String USER_COMMUNITY_ID = "communityId";
    public static String USER_COMMUNITY_NAME = "communityName";
    public static String USER_APARTMENT_ID = "userApartmentId";
    public static String USER_APARTMENT_NAME = "apartmentName";


    /**
     * Also spelled the same as XZJ_APARTMENT_DETAIL_NEED_DEVICE_INFO.
     */
    public static String XZJ_DISCOVERY_LIST_NEED = "needDeviceInfo";
    public static String XZJ_DISCOVERY_LIST_REFRESH = "refresh";
    public static String XZJ_DISCOVERY_LIST_COMMUNITY_ID = "communityId";
    public static String XZJ_DISCOVERY_LIST_COMMUNITY_NAME = "communityName";
    public static String XZJ_DISCOVERY_LIST_COMMUNITY_CITY = "communityCity";

    public static String XZJ_APARTMENT_DETAIL_NEED_DEVICE_INFO = "needDeviceInfo";
    public static String XZJ_APARTMENT_DEVICE_CODE = "deviceCode";

	//杂项
	public static String COMMUNITY_ID = "community";
    public static String COUNTRY_CODE = "countryCode";

	//推送相关
	public static String PUSH_TOKEN = "token";
	public static String PUSH_OSTYPE = "os";
	public static String PUSH_CLIENTID = "cid";
    public static String XZJ_PUSH_UUID = "uuid";
    public static String XZJ_PUSH_BRAND = "brand";
    public static String XZJ_PUSH_OS = "os";
    public static String XZJ_PUSH_SYS_VERSION = "sysVersion";
    public static String XZJ_PUSH_ANDROID_SYS = "androidSys";

	//公告信息相关
	public static String BULLETIN_ID = "bulletin_id";
	public static String BULLETIN_SUPPORT_ACTION = "support_action";

	//报修相关
	public static String REPAIR_ID = "repair_id";
	public static String REPAIR_PHONE = "repair_phone";
	public static String REPAIR_TYPE = "repair_type";
	public static String REPAIR_TYPE_DETAIL = "repair_type_detail";
	public static String REPAIR_ADDR = "repair_addr";
	public static String REPAIR_PICS = "repair_pics";
	public static String REPAIR_COMMENT = "repair_comment";
	public static String REPAIR_STAR = "repair_star";
    public static String REPAIR_SERIAL = "repair_serial";

	//用户登录相关
	public static String ACCOUNT_ACC_KEY = "acc_key";
	public static String ACCOUNT_ACC_TOKEN = "acc_token";
	public static String ACCOUNT_ACC_PHONENUM = "phone";
	/**
	 * "password" is also the value of XZJ_ACCOUNT_PWD, and "email" below is shared with
	 * XZJ_ACCOUNT_EMAIL.
	 */
	public static String ACCOUNT_ACC_PWD = "password";
	public static String ACCOUNT_ACC_OLD_PWD = "acc_old_pwd";
	public static String ACCOUNT_ACC_USERNAME = "acc_username";
	public static String ACCOUNT_ACC_SEX = "acc_sex";
	public static String ACCOUNT_ACC_NICKNAME = "acc_nickname";
	public static String ACCOUNT_ACC_PORTRAIT = "acc_portrait";
	public static String ACCOUNT_ACC_EMAIL = "email";
	public static String ACCOUNT_QQ_GUID = "qq_guid";
	public static String ACCOUNT_QQ_NICKNAME = "qq_nickname";
	public static String ACCOUNT_QQ_SEX = "qq_sex";
	public static String ACCOUNT_QQ_PORTRAIT = "qq_portrait";
	public static String ACCOUNT_WX_GUID = "wx_guid";
	public static String ACCOUNT_WX_NICKNAME = "wx_nickname";
	public static String ACCOUNT_WX_SEX = "wx_sex";
	public static String ACCOUNT_WX_PORTRAIT = "wx_portrait";
    /**
     * Same key as XZJ_ACCOUNT_VERIFY_CODE.
     */
    public static String ACCOUNT_LOGIN_VERIFY_CODE = "verifyCode";
	public static String ACCOUNT_DEVICE_ID = "device_id";

	//邀请相关
	public static String INVITATION_ID = "invitation_id";
	public static String INVITATION_PERMANENT = "permanent";

	//需要手机验证码相关的字段
	public static String ACCOUNT_MCODE = "mcode";
	public static String ACCOUNT_MCODE_TYPE = "mcode_type";
	public static String ACCOUNT_VENDOR_CODE = "vendor_code";
	public static String ACCOUNT_VENDOR_SECRET = "vendor_secret";

	//开锁相关字段
	public static String UNLOCK_SIPNUM = "sipnum";
	public static String UNLOCK_QRCODE = "qrcode";
	
	//照片共享相关
    public static String PHOTO_GROUP_ID = "group_id";
	/**
	 * Uses camelCase "deviceId", unlike ACCOUNT_DEVICE_ID ("device_id") in the login group.
	 */
	public static String DEVICE_ID = "deviceId";
	public static String PHOTO_PLACE = "place";
	public static String PHOTO_DESCRIPTION = "description";
	public static String PHOTO_IS_PRIVATE = "isprivate";
	public static String PHOTO_SUPPORTS = "supports";
	public static String PHOTO_ACCOUNT = "account";
	public static String PHOTO_SUBMIT_TIME = "group_time";
	public static String PHOTO_RES_COUNT = "res_count";
	public static String PHOTO_RES_LIST = "res_list";
	public static String PHOTO_RES_TYPE = "res_type";
	public static String PHOTO_RES_URL = "res_url";
	public static String PHOTO_LOCAL_ID = "local_id";
	/**
	 * Capitalised "Id" differs from every other key in this group, so key matching must keep the
	 * case.
	 */
	public static String PHOTO_ID = "Id";
	
	//广告相关
	public static String ADVERTISEMENT_WIDTH = "width";
	public static String ADVERTISEMENT_HEIGHT = "height";

    public static String XZJ_APP_UPDATE_VERSION_CODE = "versionCode";

    /**
     * Duplicates the value of ACCOUNT_ACC_KEY.
     */
    public static String ACC_KEY = "acc_key";
    public static String XZJ_ALI_DEVICE_ID = "aliDeviceId";

    /**
     * 账号相关
     */
    //创建账号--手机号
    public static String XZJ_ACCOUNT_PHONE_NUM = "phone";

    //账号--密码
    public static String XZJ_ACCOUNT_PWD = "password";

    //修改密码--旧密码、新密码
    public static String XZJ_ACCOUNT_OLD_PWD = "oldPassword";
    public static String XZJ_ACCOUNT_NEW_PWD = "newPassword";


    //获取注册验证码
    public static String XZJ_ACCOUNT_MODE_TYPE = "type";

    //验证码
    public static String XZJ_ACCOUNT_VERIFY_CODE = "verifyCode";
    public static String XZJ_ACCOUNT_IMG_CODE = "code";

    //用户昵称
    public static String XZJ_ACCOUNT_NICKNAME = "nick";
    //邮件
    public static String XZJ_ACCOUNT_EMAIL = "email";
    public static String XZJ_ACCOUNT_AVATAR = "headUrl";

    //绑定的
    public static String XZJ_HOUSE_ID = "residentId";//用户公寓id

    public static String XZJ_BIND_CITY_NAME = "city";//用户所在城市
    public static String XZJ_BIND_COMMUNITY_NAME = "community";//小区名称
    public static String XZJ_BIND_ADDRESS = "address";//地址
}
