/*
 * Adds a typed result payload to the success and error fields of BaseResult.
 */
package com.cynonex.weiju.evapi.resp.xzj;

/**
 * 带返回数据的新平台返回
 */
public class BaseResponse<T> extends BaseResult {

    private T result;

    public T getResult() {
        return result;
    }
}
