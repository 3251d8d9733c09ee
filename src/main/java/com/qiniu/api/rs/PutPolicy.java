/*
 * Builds the JSON policy for an upload and turns it into a token string. Callers set the public
 * fields and then call token(mac). token() fills the expires default, fixes the deadline, and
 * returns marshal()'s JSON passed through EncodeUtils.c and then DigestAuth.b with the mac.
 * marshal() always writes scope and deadline. Every other field is written only when it is a
 * non-empty string or a positive number, so unset fields are left out.
 */
package com.qiniu.api.rs;

import com.qiniu.api.auth.AuthException;
import com.qiniu.api.auth.digest.DigestAuth;
import com.qiniu.api.auth.digest.Mac;
import com.qiniu.api.net.EncodeUtils;

import org.json.JSONException;
import org.json.JSONStringer;

public class PutPolicy {
	public String scope;
	public String callbackUrl;
	public String callbackBody;
	public String returnUrl;
	public String returnBody;
	public String asyncOps;
	public int detectMime;
	public long fsizeLimit;
	public String endUser;
	public String mimeLimit;
	/**
	 * Private and set only by token(), so calling marshal() on its own writes 0 here.
	 */
	private long deadline;
	// lifetime of the token in seconds, 3600 when left at 0
	public long expires;
	public String persistentOps;
	public String persistentNotifyUrl;
	public String persistentPipeline;
	public String saveKey;
	public int insertOnly;

	public PutPolicy(String scope) {
		this.scope = scope;
	}

	/**
	 * Keys appear in the order of these calls, with deadline last.
	 */
	public String marshal() throws JSONException {
		JSONStringer stringer = new JSONStringer();
		stringer.object();

		stringer.key("scope").value(this.scope);
		if (this.callbackUrl != null && this.callbackUrl.length() > 0) {
			stringer.key("callbackUrl").value(this.callbackUrl);
		}
		if (this.callbackBody != null && this.callbackBody.length() > 0) {
			stringer.key("callbackBody").value(this.callbackBody);
		}
		if (this.returnUrl != null && this.returnUrl.length() > 0) {
			stringer.key("returnUrl").value(this.returnUrl);
		}
		if (this.returnBody != null && this.returnBody.length() > 0) {
			stringer.key("returnBody").value(this.returnBody);
		}
		if (this.asyncOps != null && this.asyncOps.length() > 0) {
			stringer.key("asyncOps").value(this.asyncOps);
		}
		if (this.saveKey != null && this.saveKey.length() > 0) {
			stringer.key("saveKey").value(this.saveKey);
		}
		if (this.insertOnly > 0) {
			stringer.key("insertOnly").value(this.insertOnly);
		}
		if (this.detectMime > 0) {
			stringer.key("detectMime").value(this.detectMime);
		}
		if (this.fsizeLimit > 0) {
			stringer.key("fsizeLimit").value(this.fsizeLimit);
		}
		if (this.mimeLimit != null && this.mimeLimit.length() > 0) {
			stringer.key("mimeLimit").value(this.mimeLimit);
		}
		if (this.endUser != null && this.endUser.length() > 0) {
			stringer.key("endUser").value(this.endUser);
		}

		if (this.persistentNotifyUrl != null
				&& this.persistentNotifyUrl.length() > 0) {
			stringer.key("persistentNotifyUrl").value(
					this.persistentNotifyUrl);
		}
		if(null != this.persistentOps && this.persistentOps.length()>0){
			stringer.key("persistentOps").value(this.persistentOps);
		}
		// Trimmed, unlike the other strings: a whitespace-only pipeline is left out, while a
		// whitespace-only saveKey is still written.
		if(this.persistentPipeline != null&& this.persistentPipeline.trim().length()>0){
			stringer.key("persistentPipeline").value(this.persistentPipeline);
		}
		stringer.key("deadline").value(this.deadline);
		stringer.endObject();
		return stringer.toString();
	}

	public String token(Mac mac) throws AuthException, JSONException {
		// Writes the default back into expires, so later calls see 3600 rather than 0.
		if (this.expires == 0) {
			this.expires = 3600L;
		}
		// Counted in seconds, not milliseconds. At a clock of 1000000 ms with expires 3600, the
		// deadline is 1000 + 3600 = 4600. It is recomputed on every call, so each token gets a
		// fresh deadline.
		this.deadline = System.currentTimeMillis() / 1000 + this.expires;
		return DigestAuth.b(mac, EncodeUtils.c(this
				.marshal()));
	}
}
