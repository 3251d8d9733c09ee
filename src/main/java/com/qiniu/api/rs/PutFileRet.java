/*
 * Pulls the optional hash out of a JSON body. A missing key leaves getHash() null, and a parse
 * error is stored in c.
 */
package com.qiniu.api.rs;

import com.qiniu.api.net.CallRet;

import org.json.JSONException;
import org.json.JSONObject;

public class PutFileRet extends CallRet {

	private String hash;

	public PutFileRet(CallRet ret) {
		super(ret);
		// Unlike Entry, no c() check is made here: any non-null b is parsed.
		if (null != this.b) {
			try {
				this.unmarshal(ret.b());
			} catch (Exception e) {
				this.c = e;
			}
		}
	}

	private void unmarshal(String response) throws JSONException {
		JSONObject obj = new JSONObject(response);
		if (obj.has("hash")) {
			this.hash = (String) obj.get("hash");
		}
	}

	public String getHash() {
		return this.hash;
	}
}
