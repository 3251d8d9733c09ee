/*
 * Keeps one Volley RequestQueue for the process and adds requests to it. addRequest returns false
 * and logs an error until init has created the queue.
 */
package com.cynonex.weiju.evapi;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class EvApiQueue {
	public static final String TAG = "EvApiQueue";
	private static RequestQueue mRequestQueue = null;
	
	public static boolean addRequest(XZJEvApiBaseRequest.EvApiGsonRequest request) {
		if (mRequestQueue == null) {
			EvApiLog.e(TAG, "request queue is null. please call function 'EvApiInterface.init(context)'");
			return false;
		}
		mRequestQueue.add(request);
		return true;
	}
	
	public static void init(Context context){
		// Later init calls keep the first queue and ignore their Context.
		if(mRequestQueue == null){
			mRequestQueue = Volley.newRequestQueue(context);
		}
	}
}
