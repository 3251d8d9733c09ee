/*
 * Formats and parses record times. Most inputs are seconds and are multiplied by 1000 before use.
 * Formatting uses the default locale and time zone, and parsing returns 0 instead of throwing.
 */
package com.calterio.weiju.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类. 记录中的时间以秒为单位, 月份从1开始.
 */
public class DateUtility {

    private static String format(String pattern, long seconds) {
        // A new SimpleDateFormat is built for each call because the class is not thread-safe.
        // Multiplying by 1000 turns seconds into the milliseconds Date expects.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String formatShortDate(long seconds) {
        return format("MM-dd", seconds);
    }

    public static String formatTime(long seconds) {
        return format("HH:mm", seconds);
    }

    public static String formatDatetime(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** 记录列表分组标题 */
    public static String formatGroupTime(long seconds) {
        // EEEE is the full weekday name in the default locale.
        return format("yyyy-MM-dd EEEE", seconds);
    }

    public static String formatDateRange(long startSeconds, long endSeconds) {
        return formatDate(startSeconds) + " ~ " + formatDate(endSeconds);
    }

    /** 时长, 如 65 秒为 "01:05" */
    public static String formatDuration(int seconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 文件名用的时间戳 */
    public static String formatFileTimestamp(long millis) {
        // Unlike the formatters above, this one takes milliseconds.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(millis));
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Month is 1-based here and Calendar's is 0-based, so month 3 is set as 2. The clear()
        // call leaves milliseconds at 0.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The maximum day of the given month, for example 29 for a February in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(long seconds1, long seconds2) {
        // Two times count as the same day when their calendar dates match in the default time
        // zone.
        return formatDate(seconds1).equals(formatDate(seconds2));
    }

    /** 截止时间(秒)还未到 */
    public static boolean isNotExpired(long expiredSeconds) {
        // Compares in milliseconds, so the input is converted from seconds first.
        return expiredSeconds * 1000 > System.currentTimeMillis();
    }

    /** EXIF 时间, 如 "2020:01:31 08:00:00", 无法解析时为 0 */
    public static long parseDateTime(String dateTime) {
        // The result is in milliseconds, not seconds.
        return parse("yyyy:MM:dd HH:mm:ss", dateTime);
    }

    /** 推送消息中的时间, 如 "2020-01-31 08:00:00", 无法解析时为 0 */
    public static long toMillis(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time);
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
