package com.cynonex.weiju.http;

import com.cynonex.weiju.info.CommandError;

/**
 * HTTP接口回调
 */

public interface ResultCallback<Result> {
	/**
	 * 处理请求成功
	 * 
	 * @param result 请求成功时返回的数据
	 */
	void onSuccess(Result result);

	/**
	 * 处理请求失败
	 * 
	 * @param result 请求失败时返回的错误
	 */
	void onFailure(CommandError result);
}
