/*
 * Bridges loopj's JSON response handler to ResultCallback. The library calls parseResponse with
 * the raw body to build a typed result, then onSuccess or onFailure, which forward to
 * handleSuccess and handleFailure. On the success path the body is decoded with Gson into the
 * class given at construction. Failures become a CommandError, parsed from the body when the
 * status allows it, or otherwise built from the status and the thrown error. With a null callback,
 * neither path logs or reports anything.
 */
package com.cynonex.weiju.http;

import android.text.TextUtils;

import com.cynonex.weiju.LogUtil;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;

import org.apache.http.Header;

/**
 * 解析JSON响应并回调结果
 *
 */

public class ResponseHandler<Result extends Info> extends BaseJsonHttpResponseHandler<Result> {
    protected final String tag = "weiju_sdk";

    private Class<Result> resultClass;
    private ResultCallback<Result> callback;

    public ResponseHandler(Class<Result> clazz, ResultCallback<Result> callback) {
        super();
        this.resultClass = clazz;
        this.callback = callback;
    }

    /**
     * Decodes only a non-empty body on the success path; a failure body is logged and yields null,
     * as does an empty or null body.
     */
    protected Result parseResult(String resultString, boolean isFailure) {
        if (!TextUtils.isEmpty(resultString)) {
            if (isFailure) {
                LogUtil.info(tag, "失败 " + resultString);
            } else {
                LogUtil.info(tag, "成功 " + resultString);
                return HttpRequest.gson.fromJson(resultString, resultClass);
            }
        } else {
            LogUtil.info(tag, "未知 " + resultString);
        }
        return null;
    }

    @Override
    protected Result parseResponse(String resultString, boolean isFailure)
            throws Throwable {
        return parseResult(resultString, isFailure);
    }

    public void handleSuccess(final int statusCode, Header[] headers, final String rawResponse, final Result result) {
        if (callback != null) {
            // Only 2xx codes count as success, and result may still be null when the body was
            // empty. Any other code decodes the raw body as a CommandError.
            if (statusCode >= 200 && statusCode < 300) {
                callback.onSuccess(result);
            } else {
                LogUtil.info(tag, "failure_1 statusCode:" + statusCode + " rawJson:" + rawResponse);
                CommandError _commandError = HttpRequest.gson.fromJson(rawResponse, CommandError.class);
                callback.onFailure(_commandError);
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawResponse, Result result) {
        handleSuccess(statusCode, headers, rawResponse, result);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable error, String rawJson, Result result) {
        if (callback != null) {
            CommandError commandError;
            if (result != null) {
                commandError = HttpRequest.gson.fromJson(rawJson, CommandError.class);
                LogUtil.error(tag, "failure_2 statusCode:" + statusCode + " result code:" + commandError.getStatus() + " commandError:" + commandError.getMessage());
                callback.onFailure(commandError);
            } else if (!TextUtils.isEmpty(rawJson) && (statusCode == 400 || statusCode == 500)) {
                LogUtil.info(tag, "failure_3 statusCode:" + statusCode + " rawJson:" + rawJson);
                commandError = HttpRequest.gson.fromJson(rawJson, CommandError.class);
                callback.onFailure(commandError);
            } else {
                if(!TextUtils.isEmpty(rawJson)){
                    LogUtil.error(tag, "failure_4 statusCode:" + statusCode + " rawJson:" + rawJson + " throwable:" + error.getLocalizedMessage());
                }else{
                    // A status of 0 with an empty body is replaced by 1000001, so such a call
                    // reports status 1000001 together with the throwable's messages.
                    if (statusCode == 0)
                        statusCode = 1000001; //自定义错误码，统一
                    LogUtil.error(tag, "failure_5 statusCode:" + statusCode + " rawJson:" + rawJson + " throwable:" + error.getLocalizedMessage());
                }

                // The hand-built error carries the status, possibly remapped above, the
                // throwable's localized message as exception and its plain message as message.
                commandError = new CommandError();
                commandError.setStatus(statusCode);
                commandError.setException(error.getLocalizedMessage());
                commandError.setMessage(error.getMessage());
                callback.onFailure(commandError);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJson, Result result) {
        handleFailure(statusCode, headers, error, rawJson, result);
    }
}
