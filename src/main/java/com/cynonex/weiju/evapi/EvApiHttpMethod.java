/*
 * Request methods an API call can declare, with NONE as the fourth value.
 */
package com.cynonex.weiju.evapi;

/**
 * api 请求方式
 */
public enum EvApiHttpMethod {
	GET,
	POST,
	DELETE,
	NONE
}
