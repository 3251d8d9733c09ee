/*
 * Splits a URL at '?' to get the path and to parse the query string into a map of decoded values.
 * Both public methods need a non-null url, since trim is called on it first.
 */
package com.calterio.weiju.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtility {

    private static String extractQuery(String url) {
        String newUrl = url.trim();
        // Only the text between the first and second '?' is kept: "p?x=1?y=2" gives "x=1". A url
        // ending in "?" splits into one piece, because split drops trailing empty pieces, and so
        // gives null.
        String[] segments = newUrl.split("[?]");
        if (newUrl.length() <= 1 || segments.length <= 1 || segments[1] == null) {
            return null;
        }
        return segments[1];
    }

    public static Map<String, String> parseQueryParams(String url) throws UnsupportedEncodingException {

        Map<String, String> result = new HashMap<String, String>();

        String query = extractQuery(url);
        if (query == null) {
            return result;
        }

        String[] paramParts = query.split("[&]");

        for (String param : paramParts) {
            // Keys stay encoded and only keyValue[1] is decoded, so "t=a=b" maps t to "a" and "x="
            // maps x to "". An empty piece from "&&" is skipped, and a repeated key keeps its last
            // value.
            String[] keyValue = param.split("[=]");
            if (keyValue.length > 1) {
                result.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            } else if (!keyValue[0].isEmpty()) {
                result.put(keyValue[0], "");
            }
        }

        return result;
    }

    public static String extractPath(String url){
        // Lowercasing the whole url first means the returned path loses its original case.
        String newUrl = url.trim().toLowerCase();
        String[] segments = newUrl.split("[?]");
        // The part before the first '?', or the whole url when it has none; null when empty.
        if (newUrl.length() <= 0 || segments.length < 1 || segments[0] == null) {
            return null;
        }
        return segments[0];
    }

}
