/*
 * Holds the access token string, read through getAccess_token.
 */
package com.cynonex.weiju.info;

/**
 * 访问令牌
 */
public class TokenInfo extends Info {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
