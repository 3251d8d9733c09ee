/*
 * Picks a placeholder colour resource for a list position by cycling through four colours.
 */
package com.calterio.weiju.utils;

import com.cynonex.weiju.R;

/**
 * 照片未加载前的底色, 按位置轮换.
 */
public class ColorUtility {
    private static final int[] PHOTO_RECORD_BACKGROUNDS = {
            R.color.photo_record_bg_1, R.color.photo_record_bg_2,
            R.color.photo_record_bg_3, R.color.photo_record_bg_4};

    public static int getPhotoRecordBackground(int position) {
        // Position 5 gives index 1, and -3 gives index 3 through the absolute value.
        return PHOTO_RECORD_BACKGROUNDS[Math.abs(position) % PHOTO_RECORD_BACKGROUNDS.length];
    }
}
