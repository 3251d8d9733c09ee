/*
 * Builds and runs blocking calls to the cloud API on top of Volley. Subclasses supply the URL
 * descriptor and response class and add parameters. getBaseBuilder adds the session's account key,
 * access token and community id, plus a signature when the URL needs one. doRequest picks GET
 * query or POST JSON body, wraps it in EvApiGsonRequest with a RequestFuture, waits on the future
 * and reports to the registered listeners. The inner request shares mRequestBody, mResponseBody
 * and mCurToken with its outer instance. It turns any API error code into a SysErrorResp error,
 * and code "1" resets the session unless the token has changed since the URL was built.
 */
package com.cynonex.weiju.evapi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.cynonex.weiju.evapi.resp.SysErrorResp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EvApiBaseRequest<T> {
    private static final String TAG = EvApiBaseRequest.class.getCanonicalName();

    /**
     * Volley request that sends the string body as UTF-8 JSON and parses replies with Gson,
     * reading and writing the fields of the outer instance.
     */
    public class EvApiGsonRequest extends Request<T> {
        /** Charset for request. */
        private final String      PROTOCOL_CHARSET      = "utf-8";

        /** Content type for request. */
        private final String      PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

        private static final String TOKEN = "Bearer @token";
        private static final String TOKEN_FORMAT = "@token";
        private static final String ACCEPT = "application/json; version=1";
        private Gson              mGson                 = null;
        private Map<String, String> mHeaders = new HashMap<String, String>();
        private Class<T>          mRespClass            = null;
        private Response.Listener<T> mListener = null;
        public static final String APP_NAME = "weiju2_app";
        public static final String KEY_TOKEN                   = "authorization";
        public static final String KEY_APP_NAME                   = "appname";
        public static final String KEY_APP_ACCEPT                   = "accept";

        /**
         * The retry policy set here gives each attempt 5 s and allows one retry with Volley's
         * default backoff.
         */
        public EvApiGsonRequest(int method, String url, Class<T> clazz, String requestBody,
                Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            mListener = listener;
            mRespClass = clazz;
            // Stores the body in the outer instance, and getBody reads it back from there.
            mRequestBody = requestBody;
            // Snake-case naming maps a Java field errorCode to the JSON key error_code, both for
            // the error check and for the success parse.
            mGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            /*
             * 设置请求重试参数
             */
            setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            EvApiLog.d(EvApiConstants.TAG, "request url:"+url);
            EvApiLog.d(EvApiConstants.TAG, "request body:"+requestBody);

        }


        @Override
        protected void deliverResponse(T response) {
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }

        @Override
        public byte[] getBody() {
            try {
                // A null body sends no payload, which is the GET case.
                return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException uee) {
                return null;
            }
        }

        @Override
        public String getBodyContentType() {
            return PROTOCOL_CONTENT_TYPE;
        }

        /**
         * Puts the app name and the versioned Accept header into the same map on each call; the
         * access token travels as a query parameter, not as a header.
         */
        @Override
        public Map<String, String> getHeaders(){
            mHeaders.put(KEY_APP_NAME,APP_NAME);
            mHeaders.put(KEY_APP_ACCEPT, ACCEPT);
            return mHeaders;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset from the Content-Type header and keeps the text in the
                // outer instance for getResponseBody.
                mResponseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                EvApiLog.d(EvApiConstants.TAG, "response body:"+mResponseBody);
                // 判断返回错误码是否为1; 如果是则处理清空session操作
                SysErrorResp errResponse = mGson.fromJson(mResponseBody,SysErrorResp.class);
                // Every body is first read as SysErrorResp; Gson returns null for an empty body,
                // which is reported as a ParseError.
                if ( errResponse == null ) {
                    return Response.error(new ParseError(response));
                }

                // Any non-null error code, not only "1", fails the request, with the SysErrorResp
                // itself as the Volley error.
                if ( errResponse.getErrorCode() != null ) {
                    if ( errResponse.getErrorCode().equals("1") ) {
                        String currentTokenInfo = EvApiSession.instance().getAccessToken();
                        // mCurToken is the token captured when this URL was built; if the session
                        // now holds another token, a newer login happened in the meantime, so the
                        // code becomes "-3" and the newer session is left alone.
                        if ( mCurToken != null && !mCurToken.equals(currentTokenInfo) ) {
                            errResponse.setErrorCode("-3");
                            errResponse.setErrorMsg("local access token is changed!!");
                        } else {
                            // 设置权限为无权限模式
                            EvApiSession.instance().updateAuthInfo(EvApiAuth.AUTH_TYPE_NONE, "");
                            EvApiSession.instance().updateSession(null, null);
                        }
                    }
                    return Response.error(errResponse);
                } else{
                    // Only a reply with no error code is parsed a second time, into the subclass's
                    // response class.
                    return Response.success(mGson.fromJson(mResponseBody, mRespClass),
                            HttpHeaderParser.parseCacheHeaders(response));
                }
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JsonParseException e) {
                // Gson syntax errors are JsonParseException subclasses, so malformed JSON ends
                // here as a ParseError.
                return Response.error(new ParseError(e));
            }
        }
    }

    /**
     * 成功返回的回调
     */
    public class RequestListener {
        /**
         * Does nothing by default; subclasses override it and are called on the thread that ran
         * doRequest.
         */
        public void onResponseSuccess(T response) {};
    }

    /**
     * 错误返回的回调
     */
    public interface RequestErrorListener {
        /**
         * errorcode comes from getErrorType or a fixed type; response is the Volley error, a
         * SysErrorResp, or an exception cause that may be null.
         */
        public void onResponseError(EvApiRequestCodes.ERROR_TYPE errorcode, Object response);
    }

    private List<RequestListener> mRequestListeners = new ArrayList<RequestListener>();
    private List<RequestErrorListener> mRequestErrorListeners = new ArrayList<RequestErrorListener>();
    /**
     * A repeated name replaces the earlier value, and HashMap iteration order decides both the GET
     * query order and the JSON key order.
     */
    private HashMap<String, Object> mParams = new HashMap<String, Object>();
    private String mRequestBody = null;
    private String mResponseBody = null;
    /**
     * Session values captured by getBaseBuilder; the token is compared again in
     * parseNetworkResponse to spot a login that changed while the request was in flight.
     */
    private String mCurAcckey = "";
    private String mCurToken = "";
    private String mCurCommunity = "";

    protected abstract EvApiUrl getApiUrl();
    protected abstract Class<T> getRespClass();

    private void addEvGsonRequest(EvApiGsonRequest evApiRequest) {
    }

    /**
     * 添加请求参数
     * @param argName 参数名
     * @param argObj 参数内容
     */
    protected void addParam(String argName, String argObj) {
        // Empty names and null values are dropped without notice.
        if ( TextUtils.isEmpty(argName) ) {
            return;
        }
        if ( argObj == null ) {
            return;
        }
        mParams.put(argName, argObj);
    }

    /**
     * 添加请求参数
     * @param argName 参数名
     * @param argObj 参数内容
     */
    protected void addParam(String argName, JSONArray argObj) {
        // Unlike the String overload, the name is not checked; arrays reach the server only in
        // POST bodies, because GET skips values that are not Strings.
        if ( argObj == null ) {
            return;
        }
        mParams.put(argName, argObj);
    }

    public void addRequestErrorListener(RequestErrorListener listener) {
        mRequestErrorListeners.add(listener);
    }

    public void addRequestListener(RequestListener listener) {
        mRequestListeners.add(listener);
    }

    /**
     * 添加接口认证和其他基础公共参数
     * 返回构造成请求Url的Uri Builder对象
     *
     * @return Uri.Builder类型,null表示认证失败
     */
    protected Uri.Builder getBaseBuilder() {
        Uri.Builder uri_builder = new Uri.Builder();
        // The full https base is set as an already-encoded path, so toString() returns it
        // unchanged ahead of the API path and the query.
        uri_builder.encodedPath(getBaseUrl());
        uri_builder.appendEncodedPath(getApiUrl().getUrl());

        // 添加acckey
        mCurAcckey = EvApiSession.instance().getAccountKey();
        if ( !TextUtils.isEmpty(mCurAcckey) ) {
            uri_builder.appendQueryParameter(EvApiRequestKey.ACC_KEY,mCurAcckey);
        }

        // 添加accessToken
        mCurToken = EvApiSession.instance().getAccessToken();
        if ( !TextUtils.isEmpty(mCurToken) ) {
            uri_builder.appendQueryParameter(EvApiRequestKey.ACCESS_TOKEN,mCurToken);
        }

        // 添加社区号
        mCurCommunity = EvApiSession.instance().getCommunityId();
        if ( !TextUtils.isEmpty(mCurCommunity) ) {
            uri_builder.appendQueryParameter(EvApiRequestKey.COMMUNITY_ID,mCurCommunity);
        }

        if (getApiUrl().getNeedSign() == true) {
            EvApiAuth authInfo = EvApiSession.instance().getAuthInfo();
            // Without auth info a signed call cannot go on: the error is posted to the main
            // thread, and the null return makes doRequest stop before sending.
            if ( null == authInfo ) {
                EvApiLog.e("WeijuApi", "request error, Auth info is null!!"+"\r\nurl:"+uri_builder.toString());
                //不在主线程上跑,需要通知主线程错误信息,否则界面操作无反应
                SysErrorResp errorRespnse = new SysErrorResp();
                errorRespnse.setErrorCode("-2");
                errorRespnse.setErrorMsg("EvApi module is not auth info!");
                responseError(EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR,errorRespnse);
                return null;
            }
            //add sign
            String timeSpan = String.valueOf(System.currentTimeMillis()/1000);
            String sign = authInfo.getAuthSign(mCurAcckey,timeSpan,mCurToken);
            // An empty sign (auth type NONE or no secret) leaves both the timestamp and the sign
            // out of the URL.
            if ( !TextUtils.isEmpty(sign) ){
                uri_builder.appendQueryParameter(EvApiRequestKey.TIMESPAN,timeSpan);
                uri_builder.appendQueryParameter(EvApiRequestKey.SIGN, sign);
            }
        }

        return uri_builder;
    }

    protected String getBaseUrl() {
        return "https://"+EvApiSession.instance().getCloudAddress()+":"+EvApiSession.instance().getCloudPort()+"/"+EvApiConstants.PROTOCOL_VERSION;
    }

    /**
     * 错误返回responseError需在主线程中执行,不然界面操作无反应
     */
    private void responseError(final EvApiRequestCodes.ERROR_TYPE error, final Object errObj) {
        // Posting to the main looper runs these listeners on the UI thread; respondErrorCallback
        // instead runs them on the caller's thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                for (RequestErrorListener listener : mRequestErrorListeners) {
                    listener.onResponseError(error, errObj);
                }
            }
        });
    }

    /**
     * 直线请求,阻塞直到请求完成
     */
    public void doRequest() {
        EvApiGsonRequest evApiRequest = null;
        RequestFuture<T> future = RequestFuture.newFuture();
        // Stays -1 when the API type is neither GET nor POST.
        int method = -1;
        String body = null;
        // A null builder means the auth error has already been posted, so nothing is built.
        Uri.Builder uri_builder = getBaseBuilder();
        if (uri_builder == null) {
            return;
        }

        // GET puts only the String params into the query; POST writes every param, arrays
        // included, into one JSON object body.
        if (getApiUrl().getReqType().equals(EvApiHttpMethod.GET)) {
            Iterator<Map.Entry<String, Object>> it = mParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                if ( entry.getValue() instanceof String ) {
                    uri_builder.appendQueryParameter(entry.getKey(), (String)entry.getValue());
                }
            }
            method = Request.Method.GET;
            body = null;
        } else if( getApiUrl().getReqType().equals(EvApiHttpMethod.POST)) {
            JSONObject reqObj = new JSONObject();
            Iterator<Map.Entry<String, Object>> it = mParams.entrySet().iterator();
            try {
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    reqObj.put(entry.getKey(), entry.getValue());
                }
                body = reqObj.toString();
            } catch (JSONException e) {
                // After a JSON error the body stays null, and the request is still built as POST
                // with no payload.
                e.printStackTrace();
            }
            method = Request.Method.POST;
        }

        // The future is both the success and the error listener, so get() either returns the
        // parsed T or throws an ExecutionException that wraps the VolleyError.
        evApiRequest = new EvApiGsonRequest(method, uri_builder.toString(),
                getRespClass(), body, future, future);
        addEvGsonRequest(evApiRequest);
        try {
            // Blocks the calling thread until the future completes; the success listeners then run
            // on this same thread.
            T response = future.get();
            respondCallback(response);
        } catch (InterruptedException e) {
            EvApiLog.e(TAG, "doRequest INTERRUPTED_ERROR");
            respondErrorCallback(EvApiRequestCodes.ERROR_TYPE.INTERRUPTED_ERROR, e.getCause());
        } catch (ExecutionException e) {
            // Volley errors, including SysErrorResp from parseNetworkResponse, are mapped to an
            // error type; any other cause counts as EXECUTION_ERROR.
            if (e.getCause() instanceof VolleyError) {
                EvApiLog.e(TAG, "doRequest VolleyError");
                respondErrorCallback(getErrorType((VolleyError) e.getCause()), e.getCause());
            } else {
                EvApiLog.e(TAG, "doRequest EXECUTION_ERROR");
                respondErrorCallback(EvApiRequestCodes.ERROR_TYPE.EXECUTION_ERROR, e.getCause());
            }
        } catch (Exception e) {
            EvApiLog.e(TAG, "doRequest UNKNOWN_ERROR");
            respondErrorCallback(EvApiRequestCodes.ERROR_TYPE.UNKNOWN_ERROR, e.getCause());
        }
    }

    public EvApiRequestCodes.ERROR_TYPE getErrorType(VolleyError e){
        EvApiRequestCodes.ERROR_TYPE error = EvApiRequestCodes.ERROR_TYPE.UNKNOWN_ERROR;
        // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it is
        // tested first to keep its own type; anything unmatched stays UNKNOWN_ERROR.
        if ( e instanceof ServerError) {
            error = EvApiRequestCodes.ERROR_TYPE.SERVER_ERROR;
        } else if ( e instanceof AuthFailureError ) {
            error = EvApiRequestCodes.ERROR_TYPE.AUTH_FAILURE_ERROR;
        } else if ( e instanceof ParseError ) {
            error = EvApiRequestCodes.ERROR_TYPE.PARSE_ERROR;
        } else if ( e instanceof NoConnectionError) {
            error = EvApiRequestCodes.ERROR_TYPE.NO_CONNECTION_ERROR;
        } else if ( e instanceof NetworkError ) {
            error = EvApiRequestCodes.ERROR_TYPE.NETWORK_ERROR;
        } else if ( e instanceof TimeoutError ) {
            error = EvApiRequestCodes.ERROR_TYPE.TIMEOUT_ERROR;
        } else if ( e instanceof SysErrorResp ) {
            error = EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR;
        }

        return error;
    }

    /**
     * Raw text of the last parsed response; null until a response has been parsed.
     */
    public String getResponseBody() {
        return mResponseBody;
    }

    /**
     * Calls the listeners in the order they were added, on the thread that called doRequest.
     */
    public void respondCallback(T response) {
        for (RequestListener listener : mRequestListeners) {
            listener.onResponseSuccess(response);
        }
    }

    public void respondErrorCallback(EvApiRequestCodes.ERROR_TYPE errorcode, Object response) {
        for (RequestErrorListener listener : mRequestErrorListeners) {
            listener.onResponseError(errorcode, response);
        }
    }
}
