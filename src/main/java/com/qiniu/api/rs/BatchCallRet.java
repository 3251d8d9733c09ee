/*
 * Wraps a batch response whose body is a JSON array, turning each element into a CallRet with its
 * code and its data object as a string. Parsing runs only when the wrapped ret's c() is true and
 * b() is non-null. A parse failure is stored in c, and results keeps the elements read before it.
 */
package com.qiniu.api.rs;

import com.qiniu.api.net.CallRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BatchCallRet extends CallRet {
	public List<CallRet> results = new ArrayList<CallRet>();

	public BatchCallRet(CallRet ret) {
		super(ret);
		if (!ret.c()) {
			return;
		}
		if (null == ret.b()) {
			return;
		}
		try {
			this.unmarshal(ret.b());
		} catch (Exception e) {
			e.printStackTrace();
			this.c = e;
		}
	}

	@Override
	public boolean c() {
		// status 298 is not reported as ok
		if (this.a == 298) {
			return false;
		}
		return super.c();
	}

	private void unmarshal(String response) throws JSONException {
		JSONTokener t = new JSONTokener(response);
		JSONArray results = new JSONArray(t);
		// An element without "code" or "data" keeps the values new CallRet() gives it. A "data"
		// that is not an object makes getJSONObject throw.
		for (int i = 0; i < results.length(); i++) {
			CallRet r = new CallRet();
			JSONObject obj = results.getJSONObject(i);
			if (obj.has("code")) {
				r.a = obj.getInt("code");
			}
			if (obj.has("data")) {
				r.b = obj.getJSONObject("data").toString();
			}
			this.results.add(r);
		}
	}
}
