/*
 * Collects as constants the status codes a reply can carry: integer markers NONE and SUCCESS, and
 * string error codes of the form WS_<group>_<number> covering verification codes, login, system
 * faults, tokens and app updates. The three *_START_STR constants equal the group segments AUTH,
 * SYS and PRIVATE that appear in those codes.
 */
package com.cynonex.weiju.evapi.resp.xzj;

public class ResultCode {

    public static final String ACCOUNT_START_STR = "AUTH";
    public static final String SYSTEM_START_STR = "SYS";
    public static final String TOKEN_START_STR = "PRIVATE";
    /**
     * NONE and SUCCESS are ints while the other codes are Strings, so a code must be compared with
     * a constant of matching type, for example equals on a String against "WS_SYS_1".
     */
    public final static int NONE = -1;
    /* 成功 */
    public static final int SUCCESS = 0;
    // 验证码 错误
    public static final String VERIFY_CODE_INVALID = "WS_AUTH_1006";

    // 用户 不存在
    public static final String USER_NO_FOUNDED = "WS_AUTH_1007";
    // 验证码 图片方式
    public static final String VERIFY_IMG = "WS_PRIVATE_0062";
    // 验证码图片失败
    public static final String IMG_VERIFY_CODE = "WS_PRIVATE_0061";
    // 发送失败
    public static final String SWS_SEND_FAIL = "WS_AUTH_1008";


    /**
     * 系统级错误
     */

    // 系统异常
    public static final String SYSTEM_ERROR = "WS_SYS_1";
    // 请求参数不正确
    public static final String SYSTEM_PARAMS_ERROR = "WS_SYS_2";
    // 微服务请求异常
    public static final String SYSTEM_MICRO_SERVER_REQUEST_ERROR = "WS_SYS_3";
    // 调用的微服务不存在
    public static final String SYSTEM_MICRO_SERVER_NO_FOUND = "WS_SYS_4";
    // 调用第三方API导出excel为空
    public static final String SYSTEM_EXPORT_INFO_ERROR = "WS_SYS_5";
    public static final String SYSTEM_OPENID_NULL = "WS_SYS_6";
    public static final String SYSTEM_TOKEN_NULL = "WS_SYS_7";
    // 用户不存在
    public static final String USER_NAME_INVALID = "WS_AUTH_1002";
    // 密码错误
    public static final String USER_PW_INVALID = "WS_AUTH_1003";
    //已经注册
    public static final String HAS_BEEN_REGISTERED = "WS_AUTH_1005";
    //token 过期
    public static final String TOKEN_PASE_DUE = "WS_PRIVATE_0005";
    // token验证失败
    public static final String TOKEN_FAILD = "WS_PRIVATE_0006";
    // 接口验证串为空
    public static final String TOKEN_VERIFY = "WS_PRIVATE_0007";
    //没有需要更新的apk
    public static final String APK_CHECK_NOT_UPDATE = "WS_VERSION_11023";

}
