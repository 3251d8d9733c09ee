/*
 * Provides string helpers for joining and splitting on a separator (a comma by default), for
 * picking the first non-blank value, and for Base64 encoding and decoding with
 * android.util.Base64. splitByComma and joinStrings(List) pass SEPARATOR to the general versions.
 */
package com.calterio.weiju.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {


    public static final String SEPARATOR = ",";


    /**
     * 用 "," 来连接
     * @param strings
     * @return
     */
    public static String joinStrings(List<String> strings){
        return joinStrings(strings,SEPARATOR);
    }

    /**
     * 连接 strings
     * @param strings
     * @param separator
     * @return
     */
    public static String joinStrings(List<String> strings,String separator){
        // A null list gives null and an empty list gives ""; StringBuilder appends a null element
        // as the text "null". ["a","b"] joins to "a,b".
        if (strings == null){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String str : strings) {
            if (!first){
                builder.append(separator);
            }else{
                first = false;
            }
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * 返回第一个非空的字符串，若没有返回 null
     * @param strings
     * @return
     */
    public static String firstNonEmpty(String... strings){

        if (strings == null || strings.length == 0){
            return null;
        }
        for (String s : strings) {
            // Uses isBlank, so whitespace-only values are skipped too: ("", " ", "x") returns "x".
            if (!isBlank(s)){
                return s;
            }
        }
        return null;
    }


    /**
     * 当前字符串是否为空或全为空格
     * @param s
     * @return
     */
    public static boolean isBlank(String s){
        if (s == null){
            return true;
        }
        // trim removes every leading and trailing char up to ' ', so tabs and newlines also count
        // as blank.
        return s.trim().isEmpty();
    }

    /**
     * 使用 "," 分割为数组
     * @param str
     * @return
     */
    public static ArrayList<String> splitByComma(String str){
        return splitString(str,SEPARATOR);
    }

    public static String encodeBase64(String str) { // 编码
        if (str == null) {
            return null;
        }
        try {
            // Encodes the platform-default bytes of str; NO_WRAP keeps the output on one line with
            // no trailing newline.
            byte[] encode = str.getBytes();
            return Base64.encodeToString(encode, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeBase64(String str) { // 解码
        if (str == null) {
            return null;
        }
        try {
            Log.i("invitation Code","str"+str);
            // Turns spaces back into '+', which a Base64 string loses when it passes through URL
            // query decoding; "\\+" in the replacement is an escaped literal plus.
            str = str.replaceAll(" ", "\\+");
            Log.i("invitation Code","str"+str);
            byte[] decode = Base64.decode(str, Base64.NO_WRAP);
            return new String(decode);
        } catch (Exception e) {
            return null;
        }
    }
    public static ArrayList<String> splitString(String str, String splitsign) {
        ArrayList<String> result = new ArrayList<>();
        // A null or empty string gives null, not an empty list.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The separator is a regular expression, and trailing empty pieces are dropped: "a,,b,"
        // splits into ["a", "", "b"].
        String[] values = str.split(splitsign);
        for (String value : values) {
            result.add(value);
        }
        return result;
    }
    public static  ArrayList<String> arrayToList(String[] arrayStr){
        if(null == arrayStr)
            return null;
        ArrayList<String> listStr = new ArrayList<>();
        for (String value : arrayStr) {
            listStr.add(value);
        }
        return listStr;
    }
}
