package com.calterio.weiju;

/**
 * EvSession 的状态: 创建(已带token)、打开、关闭.
 */
public enum EvSessionState {
	CREATED_TOKEN_LOADED,
	OPENED,
	CLOSED
}
