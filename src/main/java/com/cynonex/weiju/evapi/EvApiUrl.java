/*
 * Lists the server endpoints the app calls. Each constant holds a path relative to the cloud
 * address, the HTTP method, and a flag for whether the request carries the user's access token.
 * XZJEvApiBaseRequest reads the three values. It appends the path to the base URL. The method
 * decides whether parameters go into the query string or a JSON body. The flag decides whether an
 * authorization header holding the session token is added. Constants with the XZJ_ prefix and the
 * older ones share one enum, and a request reaches whichever path its subclass returns from
 * getApiUrl.
 */
package com.cynonex.weiju.evapi;

/**
 * api url
 */
public enum EvApiUrl {
	// 公告
	BULLETIN_LIST("bulletin/list", EvApiHttpMethod.GET, true),
	/**
	 * For GET entries such as BULLETIN_LIST, doRequest adds the parameters as query parameters.
	 * For POST entries such as this one, it sends them as one JSON object in the body.
	 */
	BULLETIN_DETAIL("bulletin/detail", EvApiHttpMethod.POST, true),
	BULLETIN_SUPPORT("bulletin/support", EvApiHttpMethod.POST, true),
	
	// 到访
	ARRIVED_LIST("arrived/list", EvApiHttpMethod.GET, true),
    ARRIVED_DETAIL("arrived/detail", EvApiHttpMethod.POST, true),
	
	// 呼梯
	ELEVATOR_LIST("elevator/list", EvApiHttpMethod.GET, true),
	ELEVATOR_CALL("elevator/call", EvApiHttpMethod.POST, true),
	ELEVATOR_PASSWORD("elevator/pwd", EvApiHttpMethod.POST, true),
	
	//安防布撤防
    ALARM_MODE_SHOW("alarm_mode/list", EvApiHttpMethod.GET, true),
    ALARM_MODE_DEPLOY("alarm_mode/deploy", EvApiHttpMethod.POST, true),
	
    // 警报
    ALARM_RECORD_LIST("alarm_record/list", EvApiHttpMethod.GET, true),
    ALARM_RECORD_DETAIL("alarm_record/detail", EvApiHttpMethod.POST, true),
    
	// 访客
	INVITATION_LIST("invitation/list", EvApiHttpMethod.GET, true),
    INVITATION_USAGE("invitation/usage", EvApiHttpMethod.POST, true),
	INVITATION_CREATE("invitation/create", EvApiHttpMethod.POST, true),
	INVITATION_DELETE("invitation/delete", EvApiHttpMethod.POST, true),

    // 巴士
    BUS_LINE("bus/line", EvApiHttpMethod.GET, true),
    BUS_SET_NOTICE("bus/set_notice", EvApiHttpMethod.POST, true),
    BUS_STATE("bus/state", EvApiHttpMethod.GET, true),
    // 杂项
    OTHER_DVP("other/dvp", EvApiHttpMethod.GET, true),
    OTHER_HEARTBEAT("other/heartbeat", EvApiHttpMethod.GET, true),
    OTHER_PROPERTY("other/kfsinfo", EvApiHttpMethod.GET, true),
    PUSH_UPDATE("push/update", EvApiHttpMethod.POST, true),
    
    //家庭相册
    ALBUM_ADD("album/add", EvApiHttpMethod.POST, true),
    ALBUM_LIST("album/list", EvApiHttpMethod.GET, true),
    
    //意见反馈
    FEEDBACK_ADD("feedback/add", EvApiHttpMethod.POST, true),
    
    // 监控
    MONITOR_DEVLIST("monitor/list", EvApiHttpMethod.GET, true),
    
    //缴费
    UTILITY_LIST("utilitybill/list", EvApiHttpMethod.GET, true),
    
    // 黄页
    YELLOWPAGE_LIST("yellowpage/list", EvApiHttpMethod.POST, true),

    //发现服务
    DISCOVERY_LIST("appInfo/features/getList", EvApiHttpMethod.GET, true),
    //发现生活服务
    LIFE_LIST("lifemodules/list", EvApiHttpMethod.GET, true),
    
    // 登录
    ACCOUNT_REG("account/reg", EvApiHttpMethod.POST, true),
    /**
     * The flag is false, so the request is built without an authorization header. That lets it be
     * sent before any token exists.
     */
    ACCOUNT_ISREG("account/isreg", EvApiHttpMethod.POST, false),
    ACCOUNT_RELATE("account/relate", EvApiHttpMethod.POST, true),
    ACCOUNT_LOGIN("account/login",EvApiHttpMethod.POST, true),		// 登录
    ACCOUNT_XLOGIN("account/xlogin",EvApiHttpMethod.POST, true),	// 小家政登录
    ACCOUNT_LOGOUT("account/logout",EvApiHttpMethod.POST, true),
    ACCOUNT_UPDATE("account/update",EvApiHttpMethod.POST, true),
    ACCOUNT_DETAIL("account/detail",EvApiHttpMethod.POST, true),
    ACCOUNT_RESIDENCE("account/residence",EvApiHttpMethod.POST, true),
    /**
     * Sent without a token, like ACCOUNT_ISREG.
     */
    ACCOUNT_MCODE("account/mcode", EvApiHttpMethod.POST, false),
    ACCOUNT_RESET_PASSWORD("account/retakepwd",EvApiHttpMethod.POST, true),
    ACCOUNT_VERIFYPWD("account/verifypwd",EvApiHttpMethod.POST, true),
    
    // 小区, 社区管理
    APARTMENT_LOGIN("apartment/login",EvApiHttpMethod.POST, true),
    APARTMENT_LOGOUT("apartment/logout",EvApiHttpMethod.POST, true),
    APARTMENT_LIST("apartment/list",EvApiHttpMethod.GET, true),
    APARTMENT_DETAIL("apartment/detail",EvApiHttpMethod.POST, true),
    APARTMENT_DELETE("apartment/del",EvApiHttpMethod.POST, true),
    APARTMENT_INVITE("apartment/invite",EvApiHttpMethod.POST, true),
    APARTMENT_SHARE("apartment/share",EvApiHttpMethod.POST, true),
    APARTMENT_FAMILYLIST("apartment/familylist", EvApiHttpMethod.POST, true),

    // 橱窗
    SHOWWINDOW_LIST("shopwindow/list", EvApiHttpMethod.GET, true),
    
    // 消息中心
    APPMISC("appmisc/list", EvApiHttpMethod.GET, true),
    
    // 报修
    REPAIR_SUBMIT("repair/submit", EvApiHttpMethod.POST, true),
    REPAIR_LIST("repair/list",EvApiHttpMethod.GET, true),
    REPAIR_QUERY("repair/query",EvApiHttpMethod.POST, true),
    REPAIR_UPDATE("repair/update",EvApiHttpMethod.POST, true),
    REPAIR_URGE("repair/urge",EvApiHttpMethod.POST, true),
    REPAIR_TYPELIST("repair/typelist",EvApiHttpMethod.GET, true),
    
    // 开锁
    UNLOCK_QRCODE("openlock/qrcode",EvApiHttpMethod.POST, true),
    UNLOCK_NET("openlock/net", EvApiHttpMethod.POST, true),
    UNLOCK_REGFACE("openlock/regface", EvApiHttpMethod.POST, true),

    // 家庭相册
    PHOTO_ADD("photo/add",EvApiHttpMethod.POST, true),
    PHOTO_FAMILY_LIST("photo/prilist",EvApiHttpMethod.GET, true),
    PHOTO_SQUARE_LIST("photo/publist",EvApiHttpMethod.GET, true),
    PHOTO_DETAIL("photo/detail",EvApiHttpMethod.POST, true),
    PHOTO_SUPPORT("photo/support",EvApiHttpMethod.POST, true),
    
    // 通话记录
    CALL_LIST("callrecord/list",EvApiHttpMethod.GET, true),

    // 广告
    ADVERTISEMENT_STARTUP("custom/ad/getStartupAds", EvApiHttpMethod.GET, false),
    
    // 应用版本相关
    APP_VERSION("", EvApiHttpMethod.GET, false),

 	/**
 	 * NONE matches none of the GET, POST or DELETE branches in doRequest. The Volley method
 	 * therefore stays DEPRECATED_GET_OR_POST, and the parameters are put in neither the query nor
 	 * the body.
 	 */
 	NONE(null, EvApiHttpMethod.NONE, false),

    // 小家政，新平台 API
    XZJ_ACCOUNT_XLOGIN("role/user/login", EvApiHttpMethod.POST, true),   // 小家政登录
    XZJ_ACCOUNT_LOGIN_BY_SMS("role/user/loginSms", EvApiHttpMethod.POST, true),   // 小家政验证码登录
    XZJ_ACCOUNT_REG("role/user/register", EvApiHttpMethod.POST, true),  // 小家政注册
	XZJ_PUSH_UPDATE("push/client/bind", EvApiHttpMethod.POST, true),    // 小家政推送绑定

    /**
     * The text after "?" is part of the path string itself, which getBaseBuilder appends with
     * appendEncodedPath. It is not taken from the request's parameter map.
     */
    XZJ_IMG_CODE("custom/verify/getPic?width=100&height=40&len=4&scale=0.7", EvApiHttpMethod.GET, false),
    XJZ_ACCOUNT_MCODE("role/base/sendVerifyCode", EvApiHttpMethod.POST, false),
    // 忘记密码
    XZJ_ACCOUNT_FORGET_PASSWORD("role/base/forgetPassword", EvApiHttpMethod.POST, false),

    // 应用配置
	XZJ_APP_CONFIG("appInfo/weiju2/androidInfo", EvApiHttpMethod.GET, true),
    // 完善资料
    XZJ_ACCOUNT_UPDATE("role/base/improveUserInfo", EvApiHttpMethod.POST, true),
    XZJ_ACCOUNT_DETAIL("role/base/getUserInfo", EvApiHttpMethod.GET, true),
    XZJ_BIND_APARTMENT_DETAIL("apartment/bind/create", EvApiHttpMethod.POST, true),
    XZJ_APARTMENT_DETAIL("apartment/bind/getDetail", EvApiHttpMethod.GET, true),
    XZJ_APARTMENT_LIST("apartment/bind/getList", EvApiHttpMethod.GET, true),
    /**
     * Unlike the other XZJ_ detail lookups, this one is POST, so its parameters travel as a JSON
     * body.
     */
    XZJ_APP_VERSION("version/app/androidUpdate", EvApiHttpMethod.POST, true),
    // 获取家庭成员接口
    XZJ_APARTMENT_FAMILYLIST("estate/resident/getFamilyList", EvApiHttpMethod.GET, true),
    // 解绑小区
    XZJ_APARTMENT_DELETE("apartment/bind/delete", EvApiHttpMethod.POST, true),
    XZJ_ACCOUNT_RESET_PASSWORD("role/base/updatePassword", EvApiHttpMethod.POST, true),

    //天猫精灵Api
    XZJ_TMALL_ELF_BIND_CODE("device/aligenies/verifyCode", EvApiHttpMethod.POST, true),
    /**
     * Unbinding is POST, while listing bindings is GET.
     */
    XZJ_TMALL_ELF_DELETE("device/aligenies/unbind", EvApiHttpMethod.POST, true),
    XZJ_TMALL_ELF_LIST("device/aligenies/binds", EvApiHttpMethod.GET, true),
    // 获取国家列表
    XZJ_COUNTRY("basic/countries/getList", EvApiHttpMethod.GET, false),
    // 国家域名
	XZJ_COUNTRY_DOMAIN("basic/domain/getDetail", EvApiHttpMethod.GET, false),
    //注销账户
    XZJ_ACCOUNT_LOGOFF("role/user/delete", EvApiHttpMethod.POST, true);

    /**
     * Relative path. getBaseBuilder joins it onto the cloud address from the session.
     */
    private String url;
    /**
     * Compared with equals() in doRequest to choose the Volley method and where the parameters go.
     */
    private EvApiHttpMethod requestMethod;
    /**
     * When true, the request constructor puts "Bearer " plus the current access token under the
     * authorization header.
     */
    private boolean needSign;

    private EvApiUrl(String url, EvApiHttpMethod requestMethod, boolean needSign) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.needSign = needSign;
    }

    /**
     * Read once per doRequest and passed straight into the EvApiGsonRequest constructor.
     */
    public boolean getNeedSign() {
        return this.needSign;
    }

    public EvApiHttpMethod getReqType() {
        return requestMethod;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Joins the path and the method value for logging.
        return "api url = " + url + ", req method = " + requestMethod;
    }
}
