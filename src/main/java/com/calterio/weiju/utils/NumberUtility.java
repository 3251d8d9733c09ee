/*
 * Formats numbers with java.text.DecimalFormat, building a new formatter from the given pattern on
 * each call.
 */
package com.calterio.weiju.utils;

import java.text.DecimalFormat;

/**
 * 数字相关的工具类
 */

public class NumberUtility {

    public static String formatFloat(float value, String format) {
        DecimalFormat numberFormat = new DecimalFormat(format);
        return numberFormat.format(value);
    }

    public static String formatFloatShort(float value) {
        // '#' digits are optional, so 3.5f gives "3.5" and 3f gives "3", with at most two
        // decimals.
        return formatFloat(value, "#.##");
    }

    public static String formatInt(int value, String format) {
        DecimalFormat numberFormat = new DecimalFormat(format);
        return numberFormat.format(value);
    }

    public static String formatFloatTwoDecimals(float value) {
        // '0' digits are required, so 3f gives "3.00".
        return formatFloat(value, "0.00");
    }
}
