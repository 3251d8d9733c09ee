/*
 * Base class for one API call. A subclass supplies the endpoint and the response class and adds
 * parameters with addParam. doRequest then builds the URL from the session's cloud address plus
 * the endpoint path, puts the parameters in the query (GET, DELETE) or a JSON body (POST), and
 * enqueues an inner Volley request through EvApiQueue. It then blocks on a RequestFuture until
 * that request finishes and calls the registered listeners on the calling thread. The inner
 * request shares the outer fields for the request body, the raw response text and the token
 * snapshot. It treats any JSON carrying an errorCode as a failure and clears the session when code
 * "1" arrives with an unchanged token.
 */
package com.cynonex.weiju.evapi;

import android.net.Uri;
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
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求基类
 */
public abstract class XZJEvApiBaseRequest<T> {
	private static final String TAG = XZJEvApiBaseRequest.class.getName();

	/**
	 * Listeners are called in the order added, only after the blocking doRequest returns.
	 */
	private List<RequestListener> mRequestListeners = new ArrayList<RequestListener>();
	private List<RequestErrorListener> mRequestErrorListeners = new ArrayList<RequestErrorListener>();
	/**
	 * A HashMap, so query and JSON key order is not fixed. Adding the same key twice keeps the
	 * last value.
	 */
	private HashMap<String, Object> mParams = new HashMap<String, Object>();
	
	/**
	 * Written by the inner constructor and read by getBody.
	 */
	private String mRequestBody = null;
	/**
	 * Stays null until parseNetworkResponse runs. It is written on the queue's thread.
	 */
	private String mResponseBody = null;
	/**
	 * Token snapshot taken in doRequest, used to tell an expired token from one replaced while the
	 * request was in flight.
	 */
	private String mCurToken = "";
	private String mCurCommunity = "";

	/**
	 * 添加应用请求的返回Gson请求对象
	 *
	 * @param request
	 */
	private void addEvGsonRequest(EvApiGsonRequest request) {
		// A false return means the queue could not take the request. The error goes straight to
		// the request's error listener (the future), so doRequest still unblocks and reports
		// SYSERROR_ERROR through getErrorType.
		boolean ret = EvApiQueue.addRequest(request);
		if (ret) {
			return;
		}
		// EvApiModule未初始化
		SysErrorResp error = new SysErrorResp();
		error.setErrorCode("-1");
		error.setErrorMsg("EvApi module is not initialization!");
		request.deliverError(error);
	}

	/**
	 * Maps the default locale to the Language header value. Examples: zh_CN with no script gives
	 * "cn", zh_TW or zh_HK gives "zh-TW", zh with script Hans gives "cn", en_US gives "en", vi
	 * gives "vi". fr, or a zh script other than Hans or Hant, gives null.
	 */
	private String getLanguage(){
		String language = null;
		Locale multiLocale = Locale.getDefault();
		if(multiLocale.getLanguage().contains("zh")){
			if(TextUtils.isEmpty(multiLocale.getScript())){
				if(multiLocale.getCountry().equals("CN")){
					language = "cn";
				}else{
					language = "zh-TW";
				}
			}else{
				switch(multiLocale.getScript()){
				case "Hans":
					language = "cn";
					break;
				case "Hant":
					language = "zh-TW";
					break;
				}
			}
		}else if(multiLocale.getLanguage().contains("en")){
			language = "en";
		}else if(multiLocale.getLanguage().contains("vi")){
			language = "vi";
		}else{
			return null;
		}
		return language;
	}
	
    /**
     * Only the exact header names "Content-Type" or "Content-type" are checked. For
     * "application/json; charset=GBK" the loop starts at index 1, skipping the media type, and
     * returns "GBK". With no header or no "charset" pair it returns "UTF-8".
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType == null) {
            contentType = headers.get("Content-type");
        }
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return "UTF-8";
    }
	/**
	 * A non-static inner class, so it reads and writes the enclosing request's body, response text
	 * and token snapshot.
	 */
	public class EvApiGsonRequest extends
			Request<T> {
	
		private static final String PROTOCOL_CHARSET = "utf-8";
	    private static final String KEY_APP_NAME = "appname";
		private static final String APP_NAME = "weiju2_app";

		private static final String KEY_APP_LANGUAGE = "Language";
		
		private static final String KEY_APP_ACCEPT = "accept";
		private static final String ACCEPT = "application/json; version=1";
		
		/**
	     * Content type for request.
	     */
	    private final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s",
	            PROTOCOL_CHARSET);

		/** The listener for response data */
		private Response.Listener<T> mListener;
		/** Gson响应对象 */
		private Gson mGson = null;
		/**
		 * 存放session认证者信息的key
		 */
		private static final String KEY_TOKEN = "authorization";
		/**
		 * 存放Session认证信息的key
		 */
		private static final String TOKEN = "Bearer @token";
		// 用户token格式化
		private static final String TOKEN_FORMAT = "@token";

		/**
		 * 请求体头信息
		 */
		private Map<String, String> mHeaders = new HashMap<String, String>();

		/**
		 * 请求返回类
		 */
		private Class<T> mRespClass = null;

		/**
		 * 请求构造方法，不附带认证信息
		 *
		 * @param method
		 *            HTTP协议请求类型
		 * @param url
		 *            HTTP访问地址
		 * @param respClass
		 *            响应返回类
		 * @param body
		 *            请求体JSON字符串
		 * @param listener
		 *            成功返回监听
		 * @param errorListener
		 *            错误返回监听
		 */
		public EvApiGsonRequest(int method, String url,
				Class<T> respClass, String body,
				Response.Listener<T> listener, Response.ErrorListener errorListener) {
			// Always unsigned; doRequest uses the other constructor.
			this(false, method, url, respClass, body, listener, errorListener);
		}

		/**
		 * 请求构造方法
		 *
		 * @param needSign
		 *            是否需要认证
		 * @param method
		 *            HTTP协议请求类型
		 * @param url
		 *            HTTP访问地址
		 * @param respClass
		 *            响应返回类
		 * @param body
		 *            请求体JSON字符串
		 * @param listener
		 *            成功返回监听
		 * @param errorListener
		 *            错误返回监听
		 */
		public EvApiGsonRequest(boolean needSign, int method, String url,
				Class<T> respClass, String body,
				Response.Listener<T> listener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);

			this.mListener = listener;
			this.mRespClass = respClass;
			// Stored on the outer object, not on this request.
			mRequestBody = body;
			this.mGson = new GsonBuilder().create();

			// 判断当前请求类是否需要认证,需要认证则配置认证所需Headers
			if (needSign) {
				// "Bearer @token" with the token substituted, e.g. token "abc" gives "Bearer abc".
				// The token is read when the request is built, not when it is sent.
				final String CurToken = TOKEN.replace(
						TOKEN_FORMAT, XZJEvApiSession.instance()
								.getAccessToken());
				mHeaders.put(KEY_TOKEN, CurToken);
			}
			// 5000 ms timeout with one retry.
			setRetryPolicy(new DefaultRetryPolicy(5000, 1,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			EvApiLog.d("WeijuApi", "request url:"+url);
			EvApiLog.d("WeijuApi", "request body:"+body);
		}

		@Override
		protected void deliverResponse(T response) {
			// With a null listener the parsed response is dropped.
			if (mListener != null) {
				mListener.onResponse(response);
			}
		}

		@Override
		public byte[] getBody() {
			try {
				// A null body means Volley sends no body, which is the case for GET and DELETE.
				return mRequestBody == null ? null : mRequestBody
						.getBytes("utf-8");
			} catch (UnsupportedEncodingException uee) {
				return null;
			}
		}

		@Override
		public String getBodyContentType() {
			return PROTOCOL_CONTENT_TYPE;
		}
		
		@Override
		public Map<String, String> getHeaders() {
			// Fixed headers are re-put on every call. The authorization entry set in the
			// constructor stays. Language may be null.
			mHeaders.put(KEY_APP_NAME, APP_NAME);
			mHeaders.put(KEY_APP_ACCEPT, ACCEPT);
			mHeaders.put(KEY_APP_LANGUAGE, getLanguage());
			return mHeaders;
		}

		@Override
		protected Response<T> parseNetworkResponse(
				NetworkResponse response) {
			try {
				mResponseBody = new String(response.data,
						parseCharset(response.headers));
				// 日志中不输出认证信息
				Map<String, String> loggedHeaders = new HashMap<String, String>(mHeaders);
				loggedHeaders.remove(KEY_TOKEN);
                EvApiLog.d("WeijuApi", "request headers:"+loggedHeaders.toString());
				EvApiLog.d("WeijuApi", "response body:"+mResponseBody);

				// 尝试按错误响应解析
				try {
					// Every body is first read as SysErrorResp. Any response whose errorCode field
					// is non-null is returned as an error, so a successful body must not carry
					// that field.
					SysErrorResp errorResp = mGson.fromJson(mResponseBody,
							SysErrorResp.class);
					if (errorResp != null && errorResp.getErrorCode() != null) {
						// 在token失效的情况下，判断当前token是否有发生改变
						if (errorResp.getErrorCode().equals("1")) {

							String token = XZJEvApiSession.instance()
									.getAccessToken();
							// 过滤掉Session发生改变而导致请求失败的数据, 无需处理
							if (mCurToken != null && !mCurToken.equals(token)) {

								errorResp.setErrorCode("-3");
								errorResp
										.setErrorMsg("local access token is changed!!");
							} else {
								// token失效情况下，清除Session保存的用户数据
								XZJEvApiSession.instance().updateAuthInfo(0,
										"");
								XZJEvApiSession.instance().updateSession(null);
							}
						}
						return Response.error(errorResp);
					}
				} catch (JsonParseException e) {
				}
					// String.class returns the raw text and NetworkResponse.class returns the raw
					// response. Any other class is parsed by Gson. Cache metadata comes from the
					// response headers.
					return Response.success(mRespClass == String.class ? (T) mResponseBody
							: mRespClass == NetworkResponse.class ? (T) response
							: mGson.fromJson(mResponseBody, mRespClass),
							HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				// Both failures become ParseError, which getErrorType maps to PARSE_ERROR.
				return Response.error(new ParseError(e));
			} catch (JsonParseException e) {
				return Response.error(new ParseError(e));
			}
		}

	}

	// 监听
	public class RequestListener {
		/**
		 * A no-op by default; callers override it.
		 */
		public void onResponseSuccess(T data) {
		}
	}

	public interface RequestErrorListener {
		public void onResponseError(EvApiRequestCodes.ERROR_TYPE type,
				Object error);
	}

	/**
	 * 设置请求Params的方法
	 *
	 * @param key
	 * @param value
	 */
	protected void addParam(String key, String value) {
		// An empty key or a null value is silently ignored. String arguments pick this overload.
		if(TextUtils.isEmpty(key) || value == null){
			return;
		}
		this.mParams.put(key, value);
	}

	/**
	 * 设置请求Params的方法
	 *
	 * @param key
	 * @param value
	 */
	protected void addParam(String key, Object value) {
        // Only a null value is skipped; the key is not checked in this overload.
        if(value == null || value == null){
            return;
        }
        this.mParams.put(key, value);
	}
	/**
	 * 设置请求Params的方法
	 *
	 * @param key
	 * @param array
	 */
    protected void addParam(String key, JSONArray array){
        // For POST the array is nested in the JSON body. For GET or DELETE, String.valueOf turns
        // it into its JSON text in the query.
        if(array == null){
            return;
        }
        this.mParams.put(key, array);
    }
	/**
	 * 获取当前的Api信息
	 *
	 * @return
	 */
	protected abstract EvApiUrl getApiUrl();

	/**
	 * 获取返回类
	 *
	 * @return
	 */
	protected abstract Class<T> getRespClass();

	/**
	 * 添加请求返回监听
	 *
	 * @param requestListener
	 */
	public void addRequestListener(
			RequestListener requestListener) {
		// Adding the same listener twice makes it fire twice.
		mRequestListeners.add(requestListener);
	}

	/**
	 * 添加请求返回错误监听
	 *
	 * @param requestErrorListener
	 */
	public void addRequestErrorListener(RequestErrorListener requestErrorListener) {
		mRequestErrorListeners.add(requestErrorListener);
	}

	/**
	 * 运行请求方法
	 */
	public void doRequest() {
		Uri.Builder uriBuilder = getBaseBuilder();
		// If an override returns null, nothing is sent and no listener is called.
		if(uriBuilder == null){
			return;
		}
		int method = Request.Method.DEPRECATED_GET_OR_POST;
		String jsonParam = null;
		// Values pass through String.valueOf, e.g. an Integer 5 becomes "5".
		if(getApiUrl().getReqType().equals(EvApiHttpMethod.GET)){
			method = Request.Method.GET;
			for (Map.Entry<String, Object> entry : mParams.entrySet()) {
				uriBuilder.appendQueryParameter(entry.getKey(),
						String.valueOf(entry.getValue()));
			}
		}else if(getApiUrl().getReqType().equals(EvApiHttpMethod.POST)){
			method = Request.Method.POST;
			try {
				// For example, params {id="7"} become the body {"id":"7"}. If JSONObject.put
				// throws (for instance on a NaN double), the trace is printed and jsonParam stays
				// null, so the POST goes out with no body.
				JSONObject jsonObject = new JSONObject();
				for (Map.Entry<String, Object> entry : mParams.entrySet()) {
					jsonObject.put(entry.getKey(),entry.getValue());
				}
				if(mParams!=null){
					jsonParam = jsonObject.toString();
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}else if(getApiUrl().getReqType().equals(EvApiHttpMethod.DELETE)){
			method = Request.Method.DELETE;
			for (Map.Entry<String, Object> entry : mParams.entrySet()) {
				uriBuilder.appendQueryParameter(entry.getKey(),
						String.valueOf(entry.getValue()));
			}
		}
		// The future serves as both the success and the error listener of the Volley request.
		RequestFuture<T> future = RequestFuture.newFuture();
		// Taken before the request is built, so parseNetworkResponse compares against the token in
		// force at send time.
		mCurToken = XZJEvApiSession.instance().getAccessToken();
		EvApiGsonRequest gsonRequest = new EvApiGsonRequest(
				getApiUrl().getNeedSign(),method,
				uriBuilder.toString(),
				(Class<T>) getRespClass(),
				jsonParam,
				future,
				future);
		addEvGsonRequest(gsonRequest);
		try {
			// Blocks the caller with no timeout of its own. The call ends when the retry policy
			// completes or fails the request.
			T response = future.get();
			respondCallback(response);
		} catch (InterruptedException e) {
			EvApiLog.e(TAG, "doRequest INTERRUPTED_ERROR");
			respondErrorCallback(EvApiRequestCodes.ERROR_TYPE.INTERRUPTED_ERROR,
					e.getCause());
		} catch (ExecutionException e) {
			// SysErrorResp results from parseNetworkResponse arrive here as the cause and map to
			// SYSERROR_ERROR.
			if (e.getCause() instanceof VolleyError) {
				EvApiLog.e(TAG, "doRequest VolleyError");
				respondErrorCallback(getErrorType((VolleyError)e.getCause()), e.getCause());
			}
			else {
			    EvApiLog.e(TAG, "doRequest EXECUTION_ERROR");
				respondErrorCallback(EvApiRequestCodes.ERROR_TYPE.EXECUTION_ERROR,
					e.getCause());
			}
		}catch (Exception e) {
			EvApiLog.e(TAG, "doRequest UNKNOWN_ERROR");
			respondErrorCallback(EvApiRequestCodes.ERROR_TYPE.UNKNOWN_ERROR,
					e.getCause());
		}
	}

	/**
	 * 初始化Uri.Builder
	 *
	 * @return
	 */
	protected Uri.Builder getBaseBuilder() {
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath(getBaseUrl());
		builder.appendEncodedPath(getApiUrl().getUrl());
		return builder;
	}

	/**
	 * 返回base url
	 */
	protected String getBaseUrl() {
		return XZJEvApiSession.instance().getCloudAddress();
	}

	/**
	 * 获取错误类型
	 *
	 * @param volleyError
	 * @return
	 */
	public EvApiRequestCodes.ERROR_TYPE getErrorType(VolleyError volleyError) {
		// Order matters: NoConnectionError is a subclass of Volley's NetworkError, so it must be
		// tested first or it would map to NETWORK_ERROR. Any other error type gives UNKNOWN_ERROR.
		EvApiRequestCodes.ERROR_TYPE type = EvApiRequestCodes.ERROR_TYPE.UNKNOWN_ERROR;
		if (volleyError instanceof ServerError) {
			type = EvApiRequestCodes.ERROR_TYPE.SERVER_ERROR;
		} else if (volleyError instanceof AuthFailureError) {
			type = EvApiRequestCodes.ERROR_TYPE.AUTH_FAILURE_ERROR;
		} else if (volleyError instanceof ParseError) {
			type = EvApiRequestCodes.ERROR_TYPE.PARSE_ERROR;
		} else if (volleyError instanceof NoConnectionError) {
			type = EvApiRequestCodes.ERROR_TYPE.NO_CONNECTION_ERROR;
		} else if (volleyError instanceof NetworkError) {
			type = EvApiRequestCodes.ERROR_TYPE.NETWORK_ERROR;
		} else if (volleyError instanceof TimeoutError) {
			type = EvApiRequestCodes.ERROR_TYPE.TIMEOUT_ERROR;
		} else if (volleyError instanceof SysErrorResp) {
			type = EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR;
		}
		return type;
	}
	
	/**
	 * 获取请求返回数据
	 * @return
	 */
	public String getResponseBody() {
		// Raw text of the last response, including error bodies. It stays null if no response
		// arrived.
		return mResponseBody;
	}

	/**
	 * 返回请求结果
	 *
	 * @param response
	 */
	public void respondCallback(T response) {
		for (RequestListener listener : mRequestListeners) {
			listener.onResponseSuccess(response);
		}
	}

	/**
	 * 返回错误请求结果
	 *
	 * @param type
	 * @param error
	 */
	public void respondErrorCallback(EvApiRequestCodes.ERROR_TYPE type, Object error) {
		// Each listener is given the mapped type and the cause object, which may be null.
		for (RequestErrorListener listener : mRequestErrorListeners) {
			listener.onResponseError(type,error);
		}
	}

}
