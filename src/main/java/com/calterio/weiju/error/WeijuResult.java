/*
 * Carries an app error or result as an exception whose int code selects a user-facing string.
 * Server and request failures enter through the static mappers codeFromSysError and
 * codeFromErrorType, or through the constructors. The constructors store the code with an optional
 * SysErrorResp, a detail string, or a server error code taken from a BaseResult. getErrorMessage,
 * and so getMessage, turns that state into text: a server error code is resolved first through
 * ErrorUtils, then the shared messageResIds table maps the int code to a string resource, and
 * unmapped codes fall back to a custom message or a placeholder. Codes 1 to 255 count as local,
 * and isSuccess treats every local code except 2, 3 and 4 as success.
 */
package com.calterio.weiju.error;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.EvApiRequestCodes.ERROR_TYPE;
import com.cynonex.weiju.evapi.resp.SysErrorResp;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.utils.ErrorUtils;
import com.calterio.weiju.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends Exception so it can be thrown, but it also serves as a plain result holder, since one of
 * its codes is SUCCESS.
 */
public class WeijuResult extends Exception {

	/**
	 * Holds a CODE or SYS_CODE value; it drives the messageResIds lookup and the range checks in
	 * isLocalCode and isSuccess.
	 */
	private int code;
	/**
	 * Only the BaseResult constructor sets it to a server value, on failure; when not blank it
	 * takes priority over the int code in getErrorMessage.
	 */
	private String serverErrorCode;  //server return error code

	/**
	 * Kept only by the three-argument constructor; a non-null value together with code SYS_ERROR
	 * selects the formatted system error text.
	 */
	private SysErrorResp sysErrorResp;
	/**
	 * Appended in parentheses to the ERROR_515 message; the int-only constructor starts it empty.
	 */
	private String detail;

	/**
	 * Server error code string copied from sysErrorResp and substituted into the SYS_ERROR format
	 * string.
	 */
	private String errorCodeText;
	/**
	 * Returned by getErrorMessage only when the code has no table entry and no server message was
	 * found.
	 */
	private String customMessage;

	/**
	 * Static and shared by every instance, it maps int codes to string resource ids and is filled
	 * by the static block at the end of the class. Static initializers run in textual order, so
	 * this field initializer runs first and the block's puts go into this map.
	 */
	private static Map<Integer, Integer> messageResIds = new HashMap<Integer, Integer>();

	/**
	 * All string fields start empty, so getErrorMessage goes straight to the table lookup for this
	 * code.
	 */
	public WeijuResult(int code) {
		this.code = code;
		this.sysErrorResp = null;
		this.detail = "";
		this.errorCodeText = "";
		serverErrorCode = "";
	}

	/**
	 * A null response counts as failure and returns early, so the string fields are left
	 * unassigned on that path.
	 */
	public WeijuResult(BaseResult resp) {
		if( resp == null ) {
			this.code = CODE.OPERATION_FAILED;
			return;
		}

		// The response's own isSuccess decides SUCCESS; the server error code is read only on
		// failure.
		if(resp.isSuccess()){
			this.code = CODE.SUCCESS;
		}else {
			this.code = CODE.OPERATION_FAILED;
			// Keeping the server code makes getErrorMessage look up its text through ErrorUtils
			// before the int code is consulted.
			serverErrorCode = resp.getErrorCode();
		}
	}

	/**
	 * Same as the int constructor but keeps detail, e.g. WeijuResult(CODE.ERROR_515, "abc") later
	 * shows the 515 text followed by "(abc)".
	 */
	public WeijuResult(int code, String detail) {
		this.code = code;
		this.sysErrorResp = null;
		this.detail = detail;
		this.errorCodeText = "";
		serverErrorCode = "";
	}

	/**
	 * The sysError argument is kept only when it is a SysErrorResp. Its error code text is kept as
	 * errorCodeText, which is empty otherwise.
	 */
	public WeijuResult(int code, Object sysError, String detail) {
		this.code = code;
		// Any other type, including null, leaves sysErrorResp at its default null, so
		// errorCodeText becomes empty.
		if(sysError instanceof SysErrorResp){
			this.sysErrorResp = (SysErrorResp) sysError;
		}
		this.detail = detail;
		// errorCodeText is the argument substituted into the SYS_ERROR format string by
		// getErrorMessage.
		this.errorCodeText = sysErrorResp != null ? sysErrorResp.getErrorCode() : "";
		serverErrorCode = "";
	}

	/***
	 * 解析EVApi接口返回的错误，生成自己的错误代码
	 * @param sysError
	 * @return
	 */
	public static int codeFromSysError(Object sysError) {
		// SYS_ERROR is returned for a null argument, a non-SysErrorResp object, an unmatched code
		// string, and the two codes that only open the auth dialog.
		int errorCode = SYS_CODE.SYS_ERROR;
		if (sysError instanceof SysErrorResp) {
			SysErrorResp sysErrorResp = (SysErrorResp) sysError;
			// Every comparison is written as literal.equals(code), so a null error code matches no
			// branch and the result stays SYS_ERROR.
			String code = sysErrorResp.getErrorCode();
			if ("-2".equals(code)) { //已经顶替登陆
				// This branch and the next show the auth dialog as a side effect but leave
				// errorCode at SYS_ERROR, so callers still receive a failure code.
				WeijuApplication.getInstance().showAuthDialog();
			} else if ("1".equals(code)) { //token 已经过期
				WeijuApplication.getInstance().showAuthDialog();
			}else if ("-3".equals(code)) {
				// Each remaining branch maps one server code string to its SYS_CODE constant, e.g.
				// "2103" gives 288 and "20402" gives 354. Every result lies above 255, so
				// isLocalCode is false for all of them.
				errorCode = SYS_CODE.SERVER_NEGATIVE_3;
			}else if ("2001".equals(code)) {
				errorCode = SYS_CODE.SERVER_2001;
			}else if ("2002".equals(code)) {
				errorCode = SYS_CODE.SERVER_2002;
			}else if ("2003".equals(code)) {
				errorCode = SYS_CODE.SERVER_2003;
			}else if ("2004".equals(code)) {
				errorCode = SYS_CODE.SERVER_2004;
			}else if ("2102".equals(code)) {
				errorCode = SYS_CODE.SERVER_2102;
			}else if ("2103".equals(code)) {
				errorCode = SYS_CODE.SERVER_2103;
			}else if ("2104".equals(code)){
				errorCode = SYS_CODE.SERVER_2104;
			}else if ("2105".equals(code)){
				errorCode = SYS_CODE.SERVER_2105;
			}else if ("2106".equals(code)){
				errorCode = SYS_CODE.SERVER_2106;
			}else if ("2107".equals(code)){
				errorCode = SYS_CODE.SERVER_2107;
			}else if ("10001".equals(code)) {
				errorCode = SYS_CODE.SERVER_10001;
			}else if ("10002".equals(code)) {
				errorCode = SYS_CODE.SERVER_10002;
			}else if ("10003".equals(code)) {
				errorCode = SYS_CODE.SERVER_10003;
			}else if ("10010".equals(code)) {
				errorCode = SYS_CODE.SERVER_10010;
			}else if ("20102".equals(code)) {
				errorCode = SYS_CODE.SERVER_20102;
			}else if ("20103".equals(code)) {
				errorCode = SYS_CODE.SERVER_20103;
			}else if ("20104".equals(code)) {
				errorCode = SYS_CODE.SERVER_20104;
			}else if ("20105".equals(code)){
				errorCode = SYS_CODE.SERVER_20105;
			}else if ("20106".equals(code)){
				errorCode = SYS_CODE.SERVER_20106;
			}else if ("20107".equals(code)){
				errorCode = SYS_CODE.SERVER_20107;
			}else if ("20108".equals(code)){
				errorCode = SYS_CODE.SERVER_20108;
			}else if ("20109".equals(code)){
				errorCode = SYS_CODE.SERVER_20109;
			}else if ("20110".equals(code)){
				errorCode = SYS_CODE.SERVER_20110;
			}else if ("20111".equals(code)){
				errorCode = SYS_CODE.SERVER_20111;
			}else if ("20200".equals(code)){
				errorCode = SYS_CODE.SERVER_20200;
			}else if ("20201".equals(code)){
				errorCode = SYS_CODE.SERVER_20201;
			}else if ("20202".equals(code)){
				errorCode = SYS_CODE.SERVER_20202;
			}else if ("20203".equals(code)){
				errorCode = SYS_CODE.SERVER_20203;
			}else if ("20204".equals(code)){
				errorCode = SYS_CODE.SERVER_20204;
			}else if ("20205".equals(code)){
				errorCode = SYS_CODE.SERVER_20205;
			}else if ("20206".equals(code)){
				errorCode = SYS_CODE.SERVER_20206;
			}else if ("20207".equals(code)){
				errorCode = SYS_CODE.SERVER_20207;
			}else if ("20208".equals(code)){
				errorCode = SYS_CODE.SERVER_20208;
			}
			else if ("20209".equals(code)){
				errorCode = SYS_CODE.SERVER_20209;
			}
			else if ("20210".equals(code)){
				errorCode = SYS_CODE.SERVER_20210;
			}
			else if ("20211".equals(code)){
				errorCode = SYS_CODE.SERVER_20211;
			}

			else if ("20212".equals(code)){
				errorCode = SYS_CODE.SERVER_20212;
			}

			else if ("20213".equals(code)){
				errorCode = SYS_CODE.SERVER_20213;
			}
			else if ("20214".equals(code)){
				errorCode = SYS_CODE.SERVER_20214;
			}
			else if ("20215".equals(code)){
				errorCode = SYS_CODE.SERVER_20215;
			}

			else if ("20313".equals(code)){
				errorCode = SYS_CODE.SERVER_20313;
			}else if ("20314".equals(code)){
				errorCode = SYS_CODE.SERVER_20314;
			}else if ("20401".equals(code)){
				errorCode = SYS_CODE.SERVER_20401;
			}else if ("20402".equals(code)){
				errorCode = SYS_CODE.SERVER_20402;
			}
		}
		return errorCode;
	}

	/***
	 * 解析EVApi接口返回的错误，生成自己的错误代码
	 * @param errorType
	 * @return
	 */
	public static int codeFromErrorType(ERROR_TYPE errorType) {
		// A null errorType, or any value not tested below, keeps UNKNOWN_ERROR; == against enum
		// constants just fails each test when errorType is null.
		int code = CODE.UNKNOWN_ERROR;

		// Each listed ERROR_TYPE maps to a CODE constant in 257..263, e.g. TIMEOUT_ERROR gives
		// 262, all outside the local 1..255 range.
		if (errorType == ERROR_TYPE.NETWORK_ERROR) {
			code = CODE.NETWORK_ERROR;
		}
		else if (errorType == ERROR_TYPE.SERVER_ERROR) {
			code = CODE.SERVER_ERROR;
		}
		else if (errorType == ERROR_TYPE.AUTH_FAILURE_ERROR) {
			code = CODE.AUTH_FAILURE_ERROR;
		}
		else if (errorType == ERROR_TYPE.PARSE_ERROR) {
			code = CODE.PARSE_ERROR;
		}
		else if (errorType == ERROR_TYPE.NO_CONNECTION_ERROR) {
			code = CODE.NO_CONNECTION_ERROR;
		}
		else if (errorType == ERROR_TYPE.TIMEOUT_ERROR) {
			code = CODE.TIMEOUT_ERROR;
		}
		else if (errorType == ERROR_TYPE.SYSERROR_ERROR) {
			code = CODE.SYSERROR_ERROR;
		}

		return code;
	}

	public int getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * 界面显示的错误信息即结果的文字
	 */
	@Override
	public String getMessage() {
		// Because getMessage is overridden, anything that prints the exception, such as toString
		// or a logger, runs getErrorMessage with its resource lookup and its TOKEN_PAST_DUE side
		// effect.
		return getErrorMessage();
	}

	public String getErrorMessage() {

		// Without an application instance no resources can be reached, so an empty string is
		// returned.
		if (WeijuApplication.getInstance() == null) {
			return "";
		}

		// When an activity is on top, its resources replace the application context's, so the
		// string is resolved with that activity's configuration.
		Activity activity = ActivityManager.instance().getTopActivity();
		Resources res = WeijuApplication.getInstance().getApplicationContext().getResources();
		if (activity != null) {
			res = activity.getResources();
		}

		// A server error code from a BaseResult takes priority over the int code. ErrorUtils
		// receives general_opera_failed as its fallback resource, and only a null result lets the
		// lookup continue below.
		if ( !StringUtils.isBlank(serverErrorCode)) {
			String serverMessage = ErrorUtils.getErrorMessage(serverErrorCode, R.string.general_opera_failed);
			if( serverMessage != null )
				return serverMessage;

		}

		String message = null;

		// This branch needs both the SysErrorResp from the three-argument constructor and code
		// SYS_ERROR, and uses the SYS_ERROR string as a format with errorCodeText as its argument.
		// With code SYS_ERROR but no SysErrorResp, the next branch returns the same string
		// unformatted.
		if (sysErrorResp != null && code == SYS_CODE.SYS_ERROR) {
			message = String.format(
					res.getString(messageResIds.get(SYS_CODE.SYS_ERROR)), errorCodeText);
		}

		else if (messageResIds.containsKey(code)) {
			// containsKey has just confirmed the entry, so the Integer from get is present when it
			// is unboxed for getString.
			message = res.getString(messageResIds.get(code));

			// For ERROR_515 the detail follows the resource text in parentheses, e.g. text +
			// "(abc)".
			if (code == CODE.ERROR_515) {
				message = message + "(" + detail + ")";
			}

			// Building the message for TOKEN_PAST_DUE (401) also calls handleTokenPastDue, so each
			// call to getErrorMessage or getMessage with this code repeats that handling.
			if (code == CODE.TOKEN_PAST_DUE) {  // token time out
				WeijuApplication.getInstance().handleTokenPastDue();
			}

		} else {
			// Unmapped codes, such as OPERATION_FAILED or any SYS_CODE other than SYS_ERROR, use
			// the custom message when it is not blank. Otherwise they get a text such as "(Unknown
			// code = 514)".
			if( !StringUtils.isBlank(customMessage) )
				return customMessage;
			message = "(Unknown code = " + code + ")";
		}

		// Reached only if getString yielded null; a fixed text replaces it.
		if (message == null) {
			message = "(Unknown Error)";
		}

		return message;
	}

	/**
	 * Returns a boxed Boolean that is true only for APPLY_ACCESS_TOKEN_FAILED (10001);
	 * SYS_CODE.SERVER_10001 is 273 and does not match.
	 */
	public Boolean isAccessTokenFailed(){
		return (code == CODE.APPLY_ACCESS_TOKEN_FAILED);
	}

	/***
	 * 是否是本地错误代码（1~255）
	 * @return
	 */
	public boolean isLocalCode() {
		// The local range is 1..255 inclusive: SUCCESS and ERROR_2..ERROR_4 fall inside, while
		// UNKNOWN_ERROR (256) and every larger code fall outside.
		if (code >= 1 && code <= 255) {
			return true;
		}
		return false;
	}

	/**
	 * Changing the code changes which branch getErrorMessage takes; customMessage, detail and the
	 * server fields stay as they were.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public void setCustomMessage(String message) {
		this.customMessage = message;
	}

	/**
	 * Delegates to setCustomMessage, so the text is ignored whenever the code has a table entry or
	 * a server message is found.
	 */
	public void setMessage(String message) {
		setCustomMessage(message);
	}

	public boolean isSuccess() {
		// True for codes 1 and 5..255; false for 2, 3 and 4 and for anything outside the local
		// range. For example, 514 from a failed BaseResult gives false, while SUCCESS gives true.
		return isLocalCode() && code != CODE.ERROR_2 && code != CODE.ERROR_3 && code != CODE.ERROR_4;
	}

	/**
	 * Returns the same field as getCode.
	 */
	public int getErrorCode() {
		return code;
	}

	/**
	 * Static form of the same 1..255 range check, usable on a bare code before any instance
	 * exists.
	 */
	public static boolean isLocalCode(int code) {
		if (code >= 1 && code <= 255) {
			return true;
		}
		return false;
	}

	public static String getMessageForCode(int code) {
		// Unlike getErrorMessage, this uses only the application context and never formats, checks
		// a server code or triggers token handling. Unmapped codes yield a different fallback text
		// containing the number.
		if (WeijuApplication.getInstance() == null) {
			return "";
		}
		if (messageResIds.containsKey(code)) {
			Context ctx = WeijuApplication.getInstance()
					.getApplicationContext();
			Resources res = ctx.getResources();
			return res.getString(messageResIds.get(code));

		} else {
			return "Unknow code = " + String.valueOf(code);
		}
	}

	/**
	 * detail only affects the displayed text when the code is ERROR_515.
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	/**
	 * Codes produced by codeFromSysError, 264..354, each standing for one server code string;
	 * SYS_ERROR is the only one with an entry in messageResIds.
	 */
	public static class SYS_CODE {
		public static final int SYS_ERROR = 264; // 系统错误
		public static final int SERVER_NEGATIVE_3 = 265; // 用户被禁止

		public static final int SERVER_10001 = 273; // 系统无此用户名
		public static final int SERVER_10002 = 274; // 密码错误
		public static final int SERVER_10003 = 275; // 无此权限
		public static final int SERVER_10010 = 276; // 短信注册失败

		public static final int SERVER_2001 = 283; // 服务器不支持此请求
		public static final int SERVER_2002 = 284; // 无此用户
		public static final int SERVER_2003 = 285; // 无此号码
		public static final int SERVER_2004 = 286; // 成员超过上限
		public static final int SERVER_2102 = 287; // 无此房间
		public static final int SERVER_2103 = 288; // 无此小区
		public static final int SERVER_2104 = 289; // 房间已上线
		public static final int SERVER_2105 = 290; // 用户已存在
		public static final int SERVER_2106 = 291; // 小区已存在
		public static final int SERVER_2107 = 292; // 房间已存在

		public static final int SERVER_20102 = 303; // 遥控器已上线
		public static final int SERVER_20103 = 304; // 离线预警次数达到上限
		public static final int SERVER_20104 = 305; // 房间超过上限
		public static final int SERVER_20105 = 306; // 服务器类型不对
		public static final int SERVER_20106 = 307; // 超过家庭数的上限
		public static final int SERVER_20107 = 308; // 超过遥控器数量的上限
		public static final int SERVER_20108 = 309; // 超过放号数量上限
		public static final int SERVER_20109 = 310; // 没有此类型电视机
		public static final int SERVER_20110 = 311; // 超过部件数量上限
		public static final int SERVER_20111 = 312; // 超过摄像头数量上限

		public static final int SERVER_20200 = 323; // 没有权限向其它家庭申请第三方接入
		public static final int SERVER_20201 = 324; // 没有权限向本家庭申请第三方接入
		public static final int SERVER_20202 = 325; // 存在同样一条申请失败记录
		public static final int SERVER_20203 = 326; // 存在同样一条正在申请记录
		public static final int SERVER_20204 = 327; // 已为此家庭分配了此类设备
		public static final int SERVER_20205 = 328; // 家庭已达到分配设备的上限
		public static final int SERVER_20206 = 329; // 此服务器无可用设备
		public static final int SERVER_20207 = 330; // 在该家庭中无此设备
		public static final int SERVER_20208 = 331; // 已从该家庭移除了此类设备
		public static final int SERVER_20209 = 332; // 可共享设备数已达上限
		public static final int SERVER_20210 = 333; // 接收者数量已达上限
		public static final int SERVER_20211 = 334; // 接收者重复赋权
		public static final int SERVER_20212 = 335; // 离线预警超过全局离线预警重发
													// 次数
		public static final int SERVER_20213 = 336;	//超过最大芯片分配数量
		public static final int SERVER_20214 = 337; //超过最大芯片数量
		public static final int SERVER_20215 = 338;	//离线告警消息必填字段为空
		
		public static final int SERVER_20313 = 343; // 存在同样一条第三方断开等待处理记录
		public static final int SERVER_20314 = 344; // 存在同样一条第三方断开失败记录

		public static final int SERVER_20401 = 353; // 已存在同步id
		public static final int SERVER_20402 = 354; // 当前家庭已绑定此同步id
	}

	/***
	 * 错误代码
	 */
	public static class CODE {
		/**
		 * SUCCESS and ERROR_2..ERROR_4 form the low local range that isSuccess tests.
		 */
		public static final int SUCCESS = 1;
		public static final int ERROR_2 = 2;
		public static final int ERROR_3 = 3;
		public static final int ERROR_4 = 4;

		// Local System error code
		public static final int UNKNOWN_ERROR = 256; // 未知错误

		// EvApi 网络请求错误代码
		public static final int NETWORK_ERROR = 257;
		/**
		 * The values 257..263 are the targets of codeFromErrorType, and none of them has an entry
		 * in messageResIds.
		 */
		public static final int SERVER_ERROR = 258;
		public static final int AUTH_FAILURE_ERROR = 259;
		public static final int PARSE_ERROR = 260;
		public static final int NO_CONNECTION_ERROR = 261;
		public static final int TIMEOUT_ERROR = 262;
		public static final int SYSERROR_ERROR = 263;

		// 业务逻辑错误代码
		public static final int OPERATION_FAILED = 514; // 操作失败
		/**
		 * ERROR_515 is the only code whose message gets detail appended.
		 */
		public static final int ERROR_515 = 515; // 不能识别的日期格式
		public static final int ERROR_516 = 516; // 找不到家庭
		public static final int ERROR_517 = 517; // 找不到用户
		public static final int ERROR_518 = 518; // 没穿图片地址
		public static final int ERROR_519 = 519; // 下载错误
		public static final int ERROR_520 = 520; // 安全验证，必须要家庭才能验证
		public static final int ERROR_521 = 521; // 找不到门铃主机
		public static final int ERROR_522 = 522; // 家庭已经被注册过

		public static final int ERROR_769 = 769; // 下载uri无效
		public static final int ERROR_770 = 770; // 下载的文件无效
		public static final int ERROR_771 = 771; // 创建下载任务失败
		public static final int ERROR_772 = 772; // 保存文件失败
		public static final int ERROR_773 = 773; // 选择文件类型失败
		public static final int ERROR_774 = 774; // 头像编辑失败，请重试
		public static final int ERROR_775 = 775; // 取消选择头像
		
		public static final int ERROR_1025 = 1025; // ping网失败
		
		/**
		 * isAccessTokenFailed tests for this value.
		 */
		public static final int APPLY_ACCESS_TOKEN_FAILED = 10001;	//获得鉴权时返回错误
		public static final int ERROR_10004 = 10004; // 没有权限进行此操作
		public static final int ERROR_10005 = 10005;	// mac地址不能空
		public static final int ERROR_10006 = 10006; // 家庭已存在
		public static final int ERROR_10008 = 10008; // 业务忙，请稍后再试
		public static final int ERROR_10009 = 10009; // 手机号格式不正确
		public static final int ERROR_10016 = 10016; // sql错误
		public static final int ERROR_10020 = 10020; // 关联ID效验失败 
		public static final int ERROR_10021 = 10021; // Sip ID效验失败
		public static final int PASSWORD_WRONG = 10022; // 密码错误
		public static final int NOT_ONLINE = 10026; // 无此服务器
		public static final int DEPLOY_NOT_FOUND = 10027; // 未部署该服务器
		public static final int IS_ALARMING = 10028; // 服务器处于布防相关告警状态
		public static final int ERROR_10029 = 10029; // 单个家庭们禁无效
		public static final int ERROR_10030 = 10030; // 已有单个家庭布禁实例
		public static final int ERROR_10031 = 10031; // 单个家庭布禁模块不支持
		public static final int ERROR_10032 = 10032; // 单个家庭布禁次数已达上限
		public static final int ERROR_10033 = 10033; // 参数非法
		public static final int ERROR_10035 = 10035; // 时间不能为负数
		public static final int ERROR_10039 = 10039; // 手机号码格式错误（CODE）
		public static final int ERROR_10040 = 10040; // 无此类型本地告警id
		public static final int ERROR_10041 = 10041; // 本地告警id不能重复 
		public static final int ERROR_10042 = 10042; // 找不到智能设备
		public static final int ERROR_10043 = 10043; // 只支持布防设备离线告警
		public static final int ERROR_10044 = 10044; // 布防设备已存在
		public static final int SERVER_NO_RESPONSE = 10050;//无服务器响应
		public static final int ERROR_10051 = 10051; //家庭号码无效
		public static final int SERVER_NOT_SUPPORT = 10052; //服务器不支持
		public static final int ERROR_10053 = 10053; //操作过于频繁 
		public static final int ERROR_10060 = 10060;	//关联之前先取消关联
		public static final int ERROR_10061 = 10061;	//服务器已被关联
		public static final int NOT_FIND_USER = 10101;	//无此用户(precode:1/2/3)
		public static final int ERROR_10102 = 10102;	//服务器不支持
		public static final int NOT_FIND_COMMUNITY_SERVER = 10103; 	//小区服务器不存在 
		public static final int ERROR_10104 = 10104; 	//不能和小区服务器建立连接
		public static final int ERROR_10105 = 10105;	//创建用户失败(precode: 1/2/3)
		public static final int NOT_FIND_USER_APARTMENT = 10107;	//没有"1-家庭号-*-*"对应的用户(precode:1/2/3)
		public static final int ERROR_10108 = 10108;	//服务器配置参数异常
		public static final int NOT_FIND_DEVICE = 10109;	//用户服务器下无此设备
		public static final int ERROR_10110 = 10110;	//用户关联的设备服务器与用户所在的服务器不一致
		public static final int ERROR_10111 = 10111;	//家庭需要绑定第三方时，用户服务器上没有同步ID
		public static final int ERROR_10113 = 10113;	//选择放号方案失败
		public static final int ERROR_10117 = 10117;	//放号失败
		public static final int ERROR_10119 = 10119;	//新建房间失败
		public static final int ERROR_10121 = 10121;	//用户服务器未关联家庭
		public static final int ERROR_10123 = 10123;	//取消房间关联失败
		public static final int ERROR_10124 = 10124;	//重启服务器
		public static final int ERROR_10126 = 10126;	//流程已经存在
		public static final int ERROR_10128 = 10128;	//移除用户失败
		public static final int ERROR_10129 = 10129;	//关键字为空
		public static final int ERROR_10130 = 10130;	//移除移动绑定id失败
		public static final int ERROR_10131 = 10131;	//绑定id已经存在
		public static final int ERROR_10132 = 10132;	//移动绑定id绑定异常
		public static final int ERROR_10202 = 10202;	//系统服务器创建用户失败
		public static final int ERROR_10219 = 10219;	//智能手机SipId已被关联
		public static final int ERROR_10220 = 10220;	//震网用户服务器下无此部件
		public static final int ERROR_10222 = 10222;	//小区分机号冲突
		public static final int ERROR_10223 = 10223;	//小区不存在
		public static final int ERROR_10224 = 10224;	//该信号已被其他症状灯关联
		public static final int ERROR_10225 = 10225;	//信号灯已存在于插座
		public static final int ERROR_10429 = 10429;	//服务不存在
		public static final int ERROR_10430 = 10430;	//节目不存在
		public static final int ERROR_10431 = 10431;	//账户余额不足
		public static final int ERROR_16101 = 16101;	//监控服务器鉴权失败
		public static final int ERROR_16102 = 16102;	//监控服务器不存在
		public static final int ERROR_16103 = 16103;	//监控服务器没有申请到设备
		public static final int ERROR_16104 = 16104;	//分配设备数量过大
		public static final int ERROR_16105 = 16105;	//监控服务器未关联家庭
		public static final int ERROR_16106 = 16106;	//其它服务器已关联家庭
		public static final int ERROR_16501 = 16501;	//计费人脸图片边角不全
		public static final int ERROR_16505 = 16505;	//计费人脸图片不清晰
		public static final int ERROR_16506 = 16506;	//计费人脸图片光照非正常
		public static final int ERROR_16507 = 16507;	//计费人脸图片偏色
		public static final int ERROR_16508 = 16508;	//计费人脸图片严重偏色
		public static final int ERROR_16509 = 16509;	//计费人脸图片局部遮挡影响
		public static final int FACE_NOT_ONLY_ONE = 16510;	//计费人脸图片不止1个人脸
		public static final int ERROR_16511 = 16511;	//识别不到计费人脸
		public static final int ERROR_16801 = 16801;	//计费图片解析错误
		public static final int APARTMENT_MAX = 10407;	//家庭房间超过上限
		/**
		 * This value lies below the business ranges and is not local by isLocalCode's 1..255 test
		 * only because it exceeds 255; its message lookup triggers handleTokenPastDue.
		 */
		public static final int TOKEN_PAST_DUE = 401;	//token过期
	}

	static {
		// Runs once when the class loads, after the field initializer has created the map. Keys
		// are CODE or SYS_CODE ints and values are string resource ids; a code put twice would
		// keep only the later resource.
		messageResIds.put(SYS_CODE.SYS_ERROR, R.string.general_error_system);
		messageResIds.put(CODE.TOKEN_PAST_DUE, R.string.token_past_due);
		messageResIds.put(CODE.APPLY_ACCESS_TOKEN_FAILED,R.string.error_apply_access_token_failed);
		messageResIds.put(CODE.ERROR_10004,R.string.error_10004);
		messageResIds.put(CODE.ERROR_10005,R.string.error_10005);
		messageResIds.put(CODE.ERROR_10006,R.string.error_10006);
		messageResIds.put(CODE.ERROR_10008,R.string.error_10008);
		messageResIds.put(CODE.ERROR_10009,R.string.error_10009);
		messageResIds.put(CODE.ERROR_10016,R.string.error_10016); 
		messageResIds.put(CODE.ERROR_10020,R.string.error_10020);
		messageResIds.put(CODE.ERROR_10021,R.string.error_10021);
		messageResIds.put(CODE.ERROR_10029,R.string.error_10029);
		messageResIds.put(CODE.ERROR_10030,R.string.error_10030);
		messageResIds.put(CODE.ERROR_10031,R.string.error_10031);
		messageResIds.put(CODE.ERROR_10032,R.string.error_10032);
		messageResIds.put(CODE.ERROR_10033,R.string.error_10033);
		messageResIds.put(CODE.ERROR_10035,R.string.error_10035);
		messageResIds.put(CODE.ERROR_10039,R.string.error_10039);
		messageResIds.put(CODE.ERROR_10040,R.string.error_10040);
		messageResIds.put(CODE.ERROR_10041,R.string.error_10041);
		messageResIds.put(CODE.ERROR_10042,R.string.error_10042);
		messageResIds.put(CODE.ERROR_10043,R.string.error_10043);
		messageResIds.put(CODE.ERROR_10044,R.string.error_10044);
		messageResIds.put(CODE.ERROR_10051,R.string.error_10051);
		messageResIds.put(CODE.ERROR_10053,R.string.error_10053);
		messageResIds.put(CODE.ERROR_10060,R.string.error_10060);
		messageResIds.put(CODE.ERROR_10061,R.string.error_10061);

		messageResIds.put(CODE.ERROR_10102,R.string.error_10102);
		messageResIds.put(CODE.ERROR_10104,R.string.error_10104);
		messageResIds.put(CODE.ERROR_10105,R.string.error_10105);
		messageResIds.put(CODE.ERROR_10108,R.string.error_10108);
		messageResIds.put(CODE.ERROR_10110,R.string.error_10110);
		messageResIds.put(CODE.ERROR_10111,R.string.error_10111); 
		messageResIds.put(CODE.ERROR_10113,R.string.error_10113); 
		messageResIds.put(CODE.ERROR_10117,R.string.error_10117);
		messageResIds.put(CODE.ERROR_10119,R.string.error_10119); 
		messageResIds.put(CODE.ERROR_10121,R.string.error_10121); 
		messageResIds.put(CODE.ERROR_10123,R.string.error_10123); 
		messageResIds.put(CODE.ERROR_10124,R.string.error_10124); 
		messageResIds.put(CODE.ERROR_10126,R.string.error_10126); 
		messageResIds.put(CODE.ERROR_10128,R.string.error_10128);	
		messageResIds.put(CODE.ERROR_10129,R.string.error_10129);	
		messageResIds.put(CODE.ERROR_10130,R.string.error_10130);	
		messageResIds.put(CODE.ERROR_10131,R.string.error_10131);	
		messageResIds.put(CODE.ERROR_10132,R.string.error_10132);		
		messageResIds.put(CODE.ERROR_10202,R.string.error_10202);
		messageResIds.put(CODE.ERROR_10219,R.string.error_10219);
		messageResIds.put(CODE.ERROR_10220,R.string.error_10220);
		messageResIds.put(CODE.ERROR_10222,R.string.error_10222);
		messageResIds.put(CODE.ERROR_10223,R.string.error_10223);
		messageResIds.put(CODE.ERROR_10224,R.string.error_10224);
		messageResIds.put(CODE.ERROR_10225,R.string.error_10225);
		messageResIds.put(CODE.ERROR_10429,R.string.error_10429);	//服务不存在
		messageResIds.put(CODE.ERROR_10430,R.string.error_10430);	//节目不存在
		messageResIds.put(CODE.ERROR_10431,R.string.error_10431);	//账户余额不足
		messageResIds.put(CODE.ERROR_16101,R.string.error_16101);	//监控服务器鉴权失败
		messageResIds.put(CODE.ERROR_16102,R.string.error_16102);	//监控服务器不存在
		messageResIds.put(CODE.ERROR_16103,R.string.error_16103);	//监控服务器没有申请到设备
		messageResIds.put(CODE.ERROR_16104,R.string.error_16104);	//分配设备数量过大
		messageResIds.put(CODE.ERROR_16105,R.string.error_16105);	//监控服务器未关联家庭
		messageResIds.put(CODE.ERROR_16106,R.string.error_16106);	//其它服务器已关联家庭

		messageResIds.put(CODE.NOT_FIND_USER,R.string.error_not_find_user);
		messageResIds.put(CODE.NOT_FIND_USER_APARTMENT,R.string.error_not_find_user_apartment);
		messageResIds.put(CODE.NOT_FIND_COMMUNITY_SERVER,R.string.error_not_find_community_server);
		messageResIds.put(CODE.NOT_FIND_DEVICE,R.string.error_not_find_device); //没有设备
		messageResIds.put(CODE.DEPLOY_NOT_FOUND,R.string.error_deploy_no_found); //未部属该服务器
		messageResIds.put(CODE.PASSWORD_WRONG,R.string.error_password_wrong); //密码错误
		messageResIds.put(CODE.NOT_ONLINE,R.string.error_not_online);
		messageResIds.put(CODE.IS_ALARMING,R.string.error_is_alarming); //服务器处于告警状态
		messageResIds.put(CODE.APARTMENT_MAX,R.string.error_apartment_max);	//超过家庭数上限
		// Six image-quality codes share one resource and therefore show identical text, while
		// FACE_NOT_ONLY_ONE has its own.
		messageResIds.put(CODE.ERROR_16501,R.string.error_face_not_front);
		messageResIds.put(CODE.ERROR_16505,R.string.error_face_not_front);
		messageResIds.put(CODE.ERROR_16506,R.string.error_face_not_front);
		messageResIds.put(CODE.ERROR_16507,R.string.error_face_not_front);
		messageResIds.put(CODE.ERROR_16508,R.string.error_face_not_front);
		messageResIds.put(CODE.ERROR_16509,R.string.error_face_not_front);
		messageResIds.put(CODE.FACE_NOT_ONLY_ONE,R.string.error_face_not_only_one);
		messageResIds.put(CODE.SERVER_NOT_SUPPORT,R.string.error_server_not_support);
		messageResIds.put(CODE.SERVER_NO_RESPONSE,R.string.error_server_no_response);  //服务器无响应
	}

}
