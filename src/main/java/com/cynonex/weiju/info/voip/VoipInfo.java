/*
 * Holds a VoIP account's domain, int port, username and password, each read back as stored.
 */
package com.cynonex.weiju.info.voip;

import com.cynonex.weiju.info.Info;

/**
 * VoIP账号
 */
public class VoipInfo extends Info {
    private String domain;
    private int port;
    private String username;
    private String password;

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
