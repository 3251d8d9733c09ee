/*
 * Wraps one shared Gson that maps Java field names to snake_case JSON keys, e.g. field userName to
 * key user_name.
 */
package com.calterio.weiju.utils;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Parse failures return null; this method logs the exception message, while fromJsonWithType
     * drops it silently.
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        T result = null;
        try {
            result = gson.fromJson(json, clz);
        } catch (Exception ex) {
            Log.i("gson", ex.getMessage());
        }
        return result;
    }

    public static <T> T fromJsonWithType(String json, Type type) {
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * A null object gives null rather than the JSON text "null".
     */
    public static String toJson(Object obj) {
        String result = null;
        if (obj != null) {
            result = gson.toJson(obj);
        }
        return result;
    }

}
