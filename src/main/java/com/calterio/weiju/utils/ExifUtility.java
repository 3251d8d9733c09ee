/*
 * Reads EXIF metadata from image files and prepares bitmaps for display or saving. The orientation
 * tag becomes a rotation angle that rotateBitmapByExif applies. GPS position and capture time are
 * copied into an AlbumRecord, and logExifInfo writes a fixed set of tags to ELOG. saveBitmapAsJpeg
 * shrinks a bitmap through scaleBitmap before compressing it to a file. Exceptions are caught and
 * printed, so callers see fallbacks such as 0 degrees or false instead of exceptions.
 */
package com.calterio.weiju.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.calterio.weiju.db.base.AlbumRecord;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ExifUtility {
    /**
     * Each tag is logged even when absent, in which case its value prints as null; the coordinates
     * stay 0.0 when the image has no GPS data, because getLatLong then leaves the array unchanged.
     */
    public static void logExifInfo(String imageFilePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imageFilePath);
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_APERTURE " + exifInterface
                    .getAttribute(ExifInterface.TAG_APERTURE));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_DATETIME " + exifInterface
                    .getAttribute(ExifInterface.TAG_DATETIME));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_EXPOSURE_TIME " + exifInterface
                    .getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_FLASH " + exifInterface
                    .getAttribute(ExifInterface.TAG_FLASH));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_FOCAL_LENGTH " + exifInterface
                    .getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_ALTITUDE " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_ALTITUDE_REF " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_DATESTAMP " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_LATITUDE " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_LATITUDE_REF " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_LONGITUDE " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_LONGITUDE_REF " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_PROCESSING_METHOD " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_GPS_TIMESTAMP " + exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_IMAGE_LENGTH " + exifInterface
                    .getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_IMAGE_WIDTH " + exifInterface
                    .getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_ISO " + exifInterface
                    .getAttribute(ExifInterface.TAG_ISO));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_MAKE " + exifInterface
                    .getAttribute(ExifInterface.TAG_MAKE));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_MODEL " + exifInterface
                    .getAttribute(ExifInterface.TAG_MODEL));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_ORIENTATION " + exifInterface
                    .getAttribute(ExifInterface.TAG_ORIENTATION));
            ELOG.logInfo("ExifInterface", "ExifInterface TAG_WHITE_BALANCE " + exifInterface
                    .getAttribute(ExifInterface.TAG_WHITE_BALANCE));

            float[] latlong = new float[2];
            exifInterface.getLatLong(latlong);
            ELOG.logInfo("ExifInterface", "ExifInterface latitude " + latlong[0] + ", longitude " + latlong[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the three pure rotation orientations give an angle; normal, missing and mirrored
     * orientations give 0, and an unreadable file is printed and also gives 0.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Latitude and longitude are set to 0 when the image has no GPS data, since the array keeps
     * its initial zeros. The capture time is stored in seconds by dividing the parsed milliseconds
     * by 1000, e.g. 1500000000123 becomes 1500000000. If parsing the time throws, the coordinates
     * already set stay on the record.
     */
    public static void readExifLocation(AlbumRecord photoRecord) {

        float[] latlong = {0f, 0f};
        try {
            ExifInterface exifInterface = new ExifInterface(photoRecord.getFileUrl());
            exifInterface.getLatLong(latlong);
            photoRecord.setResLatitude(latlong[0]);
            photoRecord.setResLongitude(latlong[1]);

            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            long time = DateUtility.parseDateTime(dateTime);
            photoRecord.setResTime(new Date(time).getTime() / 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * scaleBitmap may recycle the bitmap passed in, so a caller whose bitmap exceeded the limits
     * must not use it afterwards. True means the compress, flush and close calls finished without
     * throwing. The finally block closes the file stream again, which covers an exception that
     * skipped bos.close().
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String filePath, int quality, int maxWidth, int maxHeight) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(os);

            bitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();

            return true;
        } catch (Exception ex) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }

        return false;
    }

    /**
     * Limits only the longer side: landscape or square images are bounded by maxWidth, portrait
     * ones by maxHeight, and the other side follows the aspect ratio with integer division, e.g.
     * 4000x3000 with maxWidth 1280 gives 1280x960. When scaling happens the input is recycled and
     * a new bitmap returned; otherwise the same object, or null, comes back.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if ((width >= height) && (width > maxWidth)) {
                int w = maxWidth;
                int h = height * w / width;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                bitmap.recycle();
                bitmap = scaledBitmap;
            } else if ((width < height) && (height > maxHeight)) {
                int h = maxHeight;
                int w = width * h / height;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Bitmap.createBitmap applies the rotation and returns a new bitmap sized to the rotated
     * bounds, so 90 or 270 degrees swaps width and height. The source bitmap is not recycled here,
     * so the caller still owns it.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String filePath) {
        int degrees = getExifRotation(filePath);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            matrix.setRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }

        return bitmap;
    }
}
