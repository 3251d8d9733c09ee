/*
 * Reads hash, fsize, putTime and mimeType from a JSON object body, but only when the wrapped ret's
 * c() is true and b() is non-null. A JSONException from a missing key, or a ClassCastException, is
 * stored in c. Fields set before the failure keep their values and the rest stay at defaults.
 */
package com.qiniu.api.rs;

import com.qiniu.api.net.CallRet;

import org.json.JSONException;
import org.json.JSONObject;

public class Entry extends CallRet {

	private String hash;
	private long fsize;
	private long putTime;
	private String mimeType;

	public Entry(CallRet ret) {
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
			this.c = e;
		}
	}

	private void unmarshal(String response) throws JSONException {
		JSONObject obj = new JSONObject(response);
		this.hash = (String) obj.get("hash");
		Object o = obj.get("fsize");
		// org.json holds a number as Integer or Long depending on its size, so both are widened to
		// long. Any other type, such as a Double, leaves fsize at 0.
		if (o instanceof Long) {
			this.fsize = (Long) o;
		} else if (o instanceof Integer) {
			this.fsize = new Long(((Integer) o).intValue());
		}

		o = obj.get("putTime");
		if (o instanceof Long) {
			this.putTime = (Long) o;
		} else if (o instanceof Integer) {
			this.putTime = new Long(((Integer) o).intValue());
		}

		this.mimeType = (String) obj.get("mimeType");
	}

	public String getHash() {
		return hash;
	}

	public long getFsize() {
		return fsize;
	}

	public long getPutTime() {
		return putTime;
	}

	public String getMimeType() {
		return mimeType;
	}
}
