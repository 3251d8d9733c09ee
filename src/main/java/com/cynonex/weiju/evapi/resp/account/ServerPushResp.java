/*
 * Push server settings parsed from JSON: an inner PriPush object under the pripush key carries a
 * domain, an app id and a port. The object is built by Gson as part of ServerResp or parsed on its
 * own through create.
 */
package com.cynonex.weiju.evapi.resp.account;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class ServerPushResp {
    @SerializedName("pripush")
    private PriPush priPush;

    /**
     * Returns null for a null or zero-length string and otherwise parses the text with Gson. Bad
     * JSON throws instead of returning null.
     */
    public static ServerPushResp create(String jsonString) {
        ServerPushResp serverPush = null;

        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        serverPush = gson.fromJson(jsonString, ServerPushResp.class);

        return serverPush;
    }

    public PriPush getPriPush() {
        return priPush;
    }

    public void setPriPush(PriPush priPush) {
        this.priPush = priPush;
    }

    /**
     * A non-static inner class, so in Java code each instance needs an enclosing ServerPushResp.
     * Its int fields stay 0 and domain stays null when their keys are absent.
     */
    public class PriPush {
        @SerializedName("domain")
        private String domain;

        @SerializedName("appid")
        private int appid;

        @SerializedName("port")
        private int port;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }
}
