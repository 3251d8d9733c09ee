/*
 * Shared values: the log tag, a default cloud host and port, and the version segment that ends the
 * base URL.
 */
package com.cynonex.weiju.evapi;

public class EvApiConstants {
    public static final String TAG = "WeijuApi";
    public static final String CLASSIC_DOMAIN = "cloud.example";
    public static final int CLASSIC_PORT = 8888;
    public static final String PROTOCOL_VERSION = "V1.1";
}
