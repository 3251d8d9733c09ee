/*
 * Groups the error vocabulary of the API layer. ERROR_TYPE is an enum of failure categories, and
 * SYS_ERROR_CODE is a namespace of String result codes. Because every code is a String, such as
 * "10001" and not 10001, a match needs String equality. All values in SYS_ERROR_CODE are distinct
 * from one another.
 */
package com.cynonex.weiju.evapi;

public class EvApiRequestCodes {
	
	/**
	 * Ten categories; ordinal() follows this declaration order, so inserting a value shifts the
	 * ordinals of the ones after it.
	 */
	public enum ERROR_TYPE {
		UNKNOWN_ERROR,
	    NETWORK_ERROR,
	    SERVER_ERROR,
	    AUTH_FAILURE_ERROR,
	    PARSE_ERROR,
	    NO_CONNECTION_ERROR,
	    TIMEOUT_ERROR,
	    SYSERROR_ERROR,
	    INTERRUPTED_ERROR ,
	    EXECUTION_ERROR;
	};
	
	/**
	 * Only a holder for constants and never instantiated here. "-1" to "-3" are the negative
	 * codes, and their names and comments mark them as detected locally, apart from the codes
	 * listed below them.
	 */
	public static class SYS_ERROR_CODE {
		/** 未初始化 */
		public static final String LOCAL_NO_INITED = "-1";
		/** 无鉴权信息 */
		public static final String LOCAL_NO_AUTH_INFO = "-2";
		/** 鉴权失败（自定义）本地检测如果参数不对 */
		public static final String AUTH_FAIL_SELF = "-3";
		/** 鉴权失败 */
		public static final String AUTH_FAIL = "1";
		/** 系统错误 */
		public static final String SYSTEM_ERROR = "10001";
		/** 没有返回 */
		public static final String RESPONSE_TIMEOUT = "10002";
		/** 缺少社区码 */
		public static final String COMMUNITY_ERROR = "10003";
		/** 设备不存在或离线 */
		public static final String NO_DEV_OR_DEV_OFFLINE = "10010";
		/** 账号已注册 */
		public static final String ACCOUNT_REGISTERED = "20201";
		/** 注册参数错误 */
		public static final String ACCOUNT_REG_PARAM_ERROR = "20202";
		/** 账号未注册 */
		public static final String ACCOUNT_LOGIN_NOACC = "20203";
		/** 密码错误 */
		public static final String ACCOUNT_LOGIN_PWD_ERROR = "20204";
		/** 与手机未绑定 */
		public static final String ACCOUNT_LOGIN_NO_BIND = "20205";
		/**
		 * Uncommented; within the 202xx account range alongside the login and update codes.
		 */
		public static final String ACCOUNT_LOGOUT_FAIL = "20206";
		/** 修改的重复 */
		public static final String ACCOUNT_UPDATE_REPEAT = "20207";
		/** 修改参数错误*/
		public static final String ACCOUNT_UPDATE_PARAM_ERROR = "20208";
		/** 第三方登录绑定参数错误 */
		public static final String ACCOUNT_RELATE_PARAM_ERROR = "20209";
		/** 第三方登录绑定token错误 */
		public static final String ACCOUNT_RELATE_TOKEN_ERROR = "20210";
		/** 获取验证码时间间隔错误 */
		public static final String ACCOUNT_MCODE_INTERVAL_ERROR = "20211";
		/** 修改密码：mcode错误 */
		public static final String ACCOUNT_RETAKEPWD_MOCDE_ERROR = "20212";
		/** 修改密码：旧密码错误 */
		public static final String ACCOUNT_RETAKEPWD_OLDPWD_ERROR = "20213";
		/** 错误次数过多 */
		public static final String ACCOUNT_PWD_RETRY_ERROR = "20214";
		/** 动态密码获取 时间间隔错误 */
		public static final String ACCOUNT_PWD_RETRY_INTERVAL_ERROR = "20215";
		/** 用户手机号错误 */
		public static final String ACCOUNT_PHONENUM_ERROR = "20200";
		/** 密码错误 */
		public static final String ALARM_PASSWORD_ERROR = "20105";
		/**
		 * Uncommented; sits in the 201xx range next to USER_NOT_BINDED.
		 */
		public static final String USER_ALREADY_BINDED = "20102";
		/** 缺少用户绑定信息 */
		public static final String USER_NOT_BINDED = "20103";
		/** 操作记录，添加，更新，删除，数据错误 */
		public static final String NORMAL_NO_DATA = "2001";
		/**
		 * These and the codes down to NORMAL_UPDATE_PERMITION_DENY fall under the comment above
		 * 2001: 200x values are data-content errors and 210x values are add, delete, update and
		 * database-operation failures, as the names read.
		 */
		public static final String NORMAL_DATA_ERR = "2002";
		public static final String NORMAL_DATA_FORMAT_ERR = "2003";
		public static final String NORMAL_DATA_NO_NO_FIND = "2004";
		public static final String NORMAL_ADD_FAIL_ALREADY_IN_DB = "2102";
		public static final String NORMAL_DEL_FAIL_NO_IN_DB = "2103";
		public static final String NORMAL_UPDATE_FAIL_NEED_ID = "2104";
		public static final String NORMAL_UPDATE_FAIL_NO_FIND_ID = "2105";
		public static final String NORMAL_DB_OP_ERR = "2106";
		public static final String NORMAL_UPDATE_PERMITION_DENY = "2107";
		/** 服务端文件上传失败 */
		public static final String FILE_UPLOAD_FAIL = "20104";
		/** 公寓删除错误 */
		public static final String APARTMENT_DEL_ERROR = "20313";
		/** 请求参数deviceId有误 */
		public static final String APARTMENT_DEVICE_ID_ERROR = "20314";
		/** 邀请信息过期 */
		public static final String INVITATION_UNEXPIRED = "20106";
		/** 布防功能未开启 */
		public static final String DEPLOY_DEFENCE_NOT_OPEN = "20107";
		/** 设备正在报警中 */
		public static final String DEPLOY_ALARMING = "20108";
		/** 操作密码错误 */
		public static final String DEPLOY_PASSWORD_ERROR = "20109";
		/** 布防操作超时 */
		public static final String DEPLOY_TIMEOUT = "20110";
		/** 未知错误 */
		public static final String DEPLOY_UNKNOW_ERROR = "20111";
		/** 用户无开锁权限 */
		public static final String OPENLOCK_NOPERMIT = "20401";
		/** 开锁操作超时 */
		public static final String OPENLOCK_TIMEOUT = "20402";
	}

}
