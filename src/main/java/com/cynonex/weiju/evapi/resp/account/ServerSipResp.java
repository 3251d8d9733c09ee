/*
 * Holds a SIP server address and account credentials parsed from domain, port, sip_number and
 * sip_password. The setters let the values be changed after parsing.
 */
package com.cynonex.weiju.evapi.resp.account;

import com.google.gson.annotations.SerializedName;

/**
 * SIP 服务器及账号
 */
public class ServerSipResp {
    @SerializedName("domain")
    private String domain;

    /**
     * An int, so it stays 0 when the port key is absent.
     */
    @SerializedName("port")
    private int port;

    @SerializedName("sip_number")
    private String sipNumber;

    /**
     * Held as a plain String and returned as is by getSipPassword.
     */
    @SerializedName("sip_password")
    private String sipPassword;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    public void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }
}
