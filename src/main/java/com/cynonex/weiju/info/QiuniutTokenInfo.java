/*
 * Holds an upload token string returned by the server.
 */
package com.cynonex.weiju.info;

/**
 * 七牛上传凭证
 */
public class QiuniutTokenInfo extends Info {
    private String token;

    public String getToken() {
        return token;
    }
}
