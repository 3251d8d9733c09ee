/*
 * Sends GET, POST and PUT requests through the loopj async HTTP library and hands each response to
 * a new ResponseHandler. That handler decodes the response into the requested Info subclass and
 * reports to the caller's ResultCallback. Every method logs the URL, and the body when there is
 * one, then picks a shared client for the current thread with the timeout from HttpConfig and
 * returns the library's RequestHandle. Bodies go out as UTF-8 JSON with content type
 * application/json, either from a ready string or from a map turned into a JSON object.
 */
package com.cynonex.weiju.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.cynonex.weiju.LogUtil;
import com.cynonex.weiju.info.Info;

import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.http.entity.StringEntity;

/**
 * Http请求
 *
 */

public final class HttpRequest {
    /**
     * Shared Gson instance, also used by ResponseHandler to decode results and errors.
     */
    protected final static Gson gson = new Gson();
    // 主线程
    private static AsyncHttpClient mainThreadClient = new AsyncHttpClient();
    // 子线程
    private static SyncHttpClient backgroundClient = new SyncHttpClient();

    /**
     * Thread id 1 is treated as the main thread and gets the asynchronous client; any other thread
     * gets the SyncHttpClient, which runs the request on the calling thread and returns only after
     * the callback has run. Both clients are shared static instances, so the timeout is set again
     * on every call.
     */
    private static AsyncHttpClient selectClient(int timeoutMillis) {
        if (Thread.currentThread().getId() == 1) {
            mainThreadClient.setTimeout(timeoutMillis);
            return mainThreadClient;
        }
        backgroundClient.setTimeout(timeoutMillis);
        return backgroundClient;
    }

    protected static <Result extends Info> RequestHandle get(Context context, String url, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        LogUtil.debug("weiju_sdk_http", "url:" + url);
        return selectClient(HttpConfig.timeoutMillis).get(context, url, new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> RequestHandle postBody(Context context, String url, String body, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // If building the entity fails, the exception is only printed and the request is
                // still posted with a null entity.
                stringEntity = new StringEntity(body,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.debug("weiju_sdk_http", "url:" + url + " body:" + body);
        return selectClient(HttpConfig.timeoutMillis).post(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> RequestHandle postParams(Context context, String url, Map<String, Object> params, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {

            // A null or empty map leaves the object empty, so the body sent is {}.
            if (null != params && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            stringEntity = new StringEntity(jsonObject.toString(),"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("weiju_sdk_http", "url:" + url + " body:" + jsonObject.toString());
        return selectClient(HttpConfig.timeoutMillis).post(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> RequestHandle put(Context context, String url, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        LogUtil.debug("weiju_sdk_http", "url:" + url);
        // Sends a PUT with no parameters and no body.
        return selectClient(HttpConfig.timeoutMillis).put(context, url, (RequestParams) null, new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> RequestHandle putBody(Context context, String url, String body, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(body,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("weiju_sdk_http", "url:" + url + " body:" + body);
        return selectClient(HttpConfig.timeoutMillis).put(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> RequestHandle putParams(Context context, String url, Map<String, Object> params, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {

            // Unlike postParams, the entity is created only inside this check, so a null or empty
            // map sends a PUT with a null entity even though the log line shows {}.
            if (null != params && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                stringEntity = new StringEntity(jsonObject.toString(),"utf-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("weiju_sdk_http", "url:" + url + " body:" + jsonObject.toString());
        return selectClient(HttpConfig.timeoutMillis).put(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }
}
