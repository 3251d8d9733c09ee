/*
 * Formats a byte count as a short, readable size string in 1024-based units.
 */
package com.calterio.weiju.utils;

public class DisplayUtils {

    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB" };

    public static String formatFileSize(long size) {

        if (size == 0) {
            return "0 " + UNITS[0];
        }

        int index = 0;
        double d = size;
        while (d > 1024.0 && index < UNITS.length) {
            d /= 1024.0;
            index++;
        }

        // Keeps two decimals after adding 0.01: 1536 bytes gives 1.51, which prints as "1 KB"
        // because B and KB drop decimals.
        d = (int) (d * 100 + 1) / 100.0;

        if (index <= 1) {
            return (int) d + " " + UNITS[index];
        } else {
            return d + " " + UNITS[index];
        }
    }
}
