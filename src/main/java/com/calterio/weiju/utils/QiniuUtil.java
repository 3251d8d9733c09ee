/*
 * Both methods turn a null or empty URL into "" and return any other URL unchanged, so callers
 * always get a non-null string.
 */
package com.calterio.weiju.utils;

import android.text.TextUtils;

public class QiniuUtil {
    private static String thumbnailSuffix = "?imageView2/2/w/256/h/256/q/66";
    private static String largeThumbnailSuffix = "?imageView2/2/w/512/h/512/q/75";

    public static String thumbnailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    public static String largeThumbnailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }
}
