// Stand-in for the zxing module's com.zxing.encoding.EncodeHandler: draws a real QR code bitmap with zxing core,
// with an optional logo in its middle.
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class EncodeHandler {
    /** Returns a width x height QR code of content, or null when zxing can't encode it. */
    public static Bitmap createCode(String content, Bitmap logo, int width, int height, Map<EncodeHintType, ?> hints) {
        if (hints == null) {
            Map<EncodeHintType, Object> defaults = new EnumMap<>(EncodeHintType.class);
            defaults.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            defaults.put(EncodeHintType.MARGIN, 1);
            hints = defaults;
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int w = width / 5, h = height / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return bitmap;
    }
}
