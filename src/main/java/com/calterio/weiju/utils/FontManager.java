/*
 * Loads typefaces from the app's assets; the three constants are asset-relative paths for
 * loadTypeface, which creates a new Typeface on each call.
 */
package com.calterio.weiju.utils;

import android.graphics.Typeface;

import com.calterio.weiju.WeijuApplication;

import java.io.File;

public class FontManager {

    public final static String digitalFontPath = "fonts" + File.separator + "digital-7-italic.ttf";
    public final static String helveticaFontPath = "fonts" + File.separator + "HelveticaNeueLTStd-LtEx.otf";
    public final static String guideFontPath = "fonts" + File.separator + "guide.ttf";

    public static Typeface loadTypeface(String fontPath) {
        return Typeface.createFromAsset(WeijuApplication.getInstance().getApplicationContext().getAssets(), fontPath);
    }
}
