package com.cynonex.weiju.http;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.e;
import com.b.a.a.a_2;
import com.b.a.a.j;
import com.b.a.a.n;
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
    protected final static e gson = new e();
    // 主线程
    private static a_2 mainThreadClient = new a_2();
    // 子线程
    private static n backgroundClient = new n();

    private static a_2 selectClient(int timeoutMillis) {
        if (Thread.currentThread().getId() == 1) {
            mainThreadClient.a(timeoutMillis);
            return mainThreadClient;
        }
        backgroundClient.a(timeoutMillis);
        return backgroundClient;
    }

    protected static <Result extends Info> j get(Context context, String url, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        LogUtil.debug("weiju_sdk_http", "url:" + url);
        return selectClient(HttpConfig.timeoutMillis).a(context, url, new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> j postBody(Context context, String url, String body, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                stringEntity = new StringEntity(body,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.debug("weiju_sdk_http", "url:" + url + " body:" + body);
        return selectClient(HttpConfig.timeoutMillis).a(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> j postParams(Context context, String url, Map<String, Object> params, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {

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
        return selectClient(HttpConfig.timeoutMillis).a(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> j put(Context context, String url, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        LogUtil.debug("weiju_sdk_http", "url:" + url);
        return selectClient(HttpConfig.timeoutMillis).b(context, url, new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> j putBody(Context context, String url, String body, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(body,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("weiju_sdk_http", "url:" + url + " body:" + body);
        return selectClient(HttpConfig.timeoutMillis).b(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }

    protected static <Result extends Info> j putParams(Context context, String url, Map<String, Object> params, Class<Result> resultClass, ResultCallback<Result> callback)
    {
        StringEntity stringEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {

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
        return selectClient(HttpConfig.timeoutMillis).b(context, url, stringEntity, "application/json", new ResponseHandler<Result>(resultClass, callback));
    }
}
