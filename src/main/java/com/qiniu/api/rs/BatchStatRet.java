/*
 * Parses a batch stat body, a JSON array, into one Entry per element, each built from a CallRet
 * holding the element's code and data string. Parsing is skipped when the wrapped ret's c() is
 * false or b() is null. Exceptions are printed and stored in c.
 */
package com.qiniu.api.rs;

import com.qiniu.api.net.CallRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BatchStatRet extends CallRet {
	public List<Entry> results = new ArrayList<Entry>();

	public BatchStatRet(CallRet ret) {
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
		JSONArray entries = new JSONArray(t);
		for (int i = 0; i < entries.length(); i++) {
			JSONObject obj = entries.getJSONObject(i);
			// Stricter than BatchCallRet: a missing key throws, so results keeps only the entries
			// before the bad element.
			if (!obj.has("code") || !obj.has("data")) {
				throw new JSONException("Bad BatchStat result!");
			} else {
				int code = obj.getInt("code");
				JSONObject data = obj.getJSONObject("data");

				CallRet r = new CallRet(code, data.toString());
				Entry e = new Entry(r);
				this.results.add(e);
			}
		}
	}
}
