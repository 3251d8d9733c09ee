/*
 * Works out where the app keeps files on external storage and does file chores there: copying,
 * creating, clearing and deleting files, saving bitmaps, and telling the media scanner about new
 * images. Most paths start from getAppStorageDirectory, which is null unless external storage is
 * mounted. On API level 30 and above it points into the app-specific external files folder rather
 * than the shared storage root. Directory helpers return strings ending in a separator so callers
 * can append names. The application context is kept in a static field filled at class load.
 */
package com.calterio.weiju.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.WeijuApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileStorageUtility {
    /**
     * Read once when the class loads, so WeijuApplication.getInstance() must return the
     * application by then; ELOG's static field also triggers this load.
     */
    private final static Context appContext = WeijuApplication.getInstance().getApplicationContext();

    public static String resolvePhotoUrl(PhotoRecordResListItem item) {

        final String strDownloadingImagePath = "";
        String strImgPath = strDownloadingImagePath;

        if (!TextUtils.isEmpty(item.getResUrl())) {
            strImgPath = item.getResUrl();
        }

        if (!TextUtils.isEmpty(item.getResFileUrl())) {
            File imgFile = new File(item.getResFileUrl());
            if (imgFile.exists()) {
                strImgPath = "file://" + item.getResFileUrl();
            }
        }
        return strImgPath;
    }

    /**
     * Null when external storage is neither mounted nor mounted read-only.
     */
    public static String getDcimDirectory() {
        String baseDir = null;

        if (FileStorageUtility.isExternalStorageReadable()) {
            File dcimDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            baseDir = dcimDir.getAbsolutePath();
        }
        return baseDir;
    }

    /**
     * 获取外置可读写根
     */
    public static List<String> listExternalStorageRoots() {
        // Adds the primary external root when it is mounted and writable, then scans the output of
        // the mount command for further writable mount points.
        List<String> list = new ArrayList<String>();

        String state = Environment.getExternalStorageState();
        File rootDir = Environment.getExternalStorageDirectory();
        if (state.equals(Environment.MEDIA_MOUNTED) && rootDir.exists() && rootDir.isDirectory() && rootDir.canWrite()) {
            list.add(rootDir.getAbsolutePath());
        }
        java.lang.Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Keeps lines mentioning fat, fuse or storage that contain none of the excluded
                // words, and takes the second space-separated field as the mount point, e.g. "dev
                // /storage/sdcard1 vfat rw" yields /storage/sdcard1 when that directory exists, is
                // writable and is not the primary root already added.
                if ((line.contains("fat") || line.contains("fuse") || line.contains("storage")) && !line.contains("secure") && !line.contains("asec") && !line.contains("firmware") && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy") && !line.contains("data")) {
                    String columns[] = line.split(" ");
                    if (null != columns && columns.length > 1) {
                        String path = columns[1];
                        if ((path.contains("/")) && !path.contains("data") && !path.contains("Data")) {
                            File file = new File(path);
                            if ((file.exists()) && (file.isDirectory()) && (file.canWrite()) && (!path.equals(rootDir.getAbsolutePath()))) {
                                list.add(path);
                            }
                        }

                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // The child process is destroyed even after an IOException, so it is not left running.
            if (process != null) {
                process.destroy();
            }
        }
        return list;
    }

    /**
     * Parent folder of the primary external root, or null when that storage is not readable.
     */
    public static String getExternalStorageParent() {
        String parent = null;

        if (FileStorageUtility.isExternalStorageReadable()) {
            File root = Environment.getExternalStorageDirectory();
            parent = root.getParent();
        }
        return parent;
    }


    /**
     * When storage is mounted the path is rebuilt with the same rule as getAppStorageDirectory, so
     * the result is that directory plus qrcode/; when not mounted the first step also yields null,
     * so null is returned.
     */
    public static String getQrcodeDirectory() {
        String baseDir = getAppStorageDirectory();
        if (baseDir != null) {
            baseDir = baseDir + "qrcode" + File.separator;
        }

        if (isExternalStorageMounted()) {
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            if (SDK_INT < 30) {
                baseDir = Environment.getExternalStorageDirectory().getPath() +
                        File.separator +
                        "Weiju" +
                        File.separator +
                        "qrcode" + File.separator;
            } else {
                baseDir = appContext.getExternalFilesDir(null).getPath() +
                        File.separator +
                        "Weiju" +
                        File.separator +
                        "qrcode" + File.separator;
            }
        }
        return baseDir;
    }

    /**
     * Below API 30 this is a Weiju folder at the shared external root, from 30 on a Weiju folder
     * inside the app-specific external files directory; it ends with a separator, or is null when
     * storage is not mounted.
     */
    public static String getAppStorageDirectory() {
        String baseDir = null;

        if (isExternalStorageMounted()) {
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            if (SDK_INT < 30) {
                baseDir = Environment.getExternalStorageDirectory().getPath() +
                        File.separator +
                        "Weiju" +
                        File.separator;
            } else {
                baseDir = appContext.getExternalFilesDir(null).getPath() +
                        File.separator +
                        "Weiju" +
                        File.separator;

            }
        }
        return baseDir;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Usable means the external root can be read and the state is neither read-only nor unmounted;
     * other states, such as removed, still count when the root is readable.
     */
    public static boolean isExternalStorageUsable() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;

        mExternalStorageAvailable = Environment.getExternalStorageDirectory().canRead();


        String state = Environment.getExternalStorageState();
        boolean isReadOnly = state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean isUnMounted = state.equals(Environment.MEDIA_UNMOUNTED);

        mExternalStorageWriteable = mExternalStorageAvailable && !isReadOnly && !isUnMounted;
        return mExternalStorageWriteable;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The file name is the URL's hashCode, so the same URL always maps to the same path, and a
     * negative hash gives a name starting with a minus sign. Returns an empty string for a null or
     * empty URL or when storage is not mounted.
     */
    public static String getAdvertisementPath(String imageUrl) {
        String appDir = FileStorageUtility.getAppStorageDirectory();
        String baseDir = appDir == null ? null : appDir + "advertisement/";
        if (null == imageUrl || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(baseDir)) {
            return "";
        }

        return baseDir + String.valueOf(imageUrl.hashCode()) + ".jpg";
    }

    /**
     * Same choice as resolvePhotoUrl, except the remote URL is first passed through
     * QiniuUtil.thumbnailUrl.
     */
    public static String resolvePhotoUrlWithQiniu(PhotoRecordResListItem item) {

        final String strDownloadingImagePath = "";
        String strImgPath = strDownloadingImagePath;

        if (!TextUtils.isEmpty(item.getResUrl())) {
            strImgPath = QiniuUtil.thumbnailUrl(item.getResUrl());
        }

        if (!TextUtils.isEmpty(item.getResFileUrl())) {
            File imgFile = new File(item.getResFileUrl());
            if (imgFile.exists()) {
                strImgPath = "file://" + item.getResFileUrl();
            }
        }
        return strImgPath;
    }


    /**
     * Returns false early when storage is not usable, and false when the copy throws an
     * IOException; after a successful copy the new file is handed to the media scanner.
     */
    public static boolean copyFileAndScan(String frompath, String topath) {

        if (!isExternalStorageUsable()) {
            return false;
        }
        try {
            File from = new File(frompath);
            createFileIfAbsent(topath);
            File to = new File(topath);
            copyFile(from, to);
            scanMediaFile(topath);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated, just to learn the MIME type; for a
     * file BitmapFactory cannot decode, the type passed to the scanner is null.
     */
    public static void scanMediaFile(String topath) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(topath, options);

        String mimeType = options.outMimeType;
        MediaScannerConnection.scanFile(WeijuApplication.getInstance(), new String[]{topath}, new String[]{mimeType}, null);
    }

    /**
     * Copies in 5120-byte chunks; the destination stream is opened without append, so any existing
     * content is replaced.
     */
    public static void copyFile(File src, File dst) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dst));

            byte[] buffer = new byte[5120];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 清空文件夹里面的内容
     */
    public static void clearDirectoryContents(File base) {

        // Keeps the base directory itself and deletes everything inside it; when base is a plain
        // file, that file is deleted.
        if (!base.exists()) {
            return;
        }

        if (base.isDirectory()) {
            File[] files = base.listFiles();
            if (null == files || files.length == 0) {
                return;
            }

            for (File f : files) {
                deleteRecursively(f);
            }
        } else if (base.isFile()) {
            deleteRecursively(base);
        }
    }

    /**
     * Returns the existing file untouched, or creates missing parent folders and an empty file.
     * Null means storage is not usable, the path is empty, or createNewFile threw or returned
     * false.
     */
    public static File createFileIfAbsent(String filePath) {
        if (!isExternalStorageUsable()) {
            return null;
        }

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File filePathObj = new File(filePath);
        if (filePathObj.exists()) {
            return filePathObj;
        }
        File parentDir = filePathObj.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        try {
            if (filePathObj.createNewFile()) {
                return filePathObj;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 获取图片存放目录
     */
    public static String getPicturesDirectory() {
        // Null when storage is not mounted, otherwise the app directory plus pictures/.
        String baseDir = FileStorageUtility.getAppStorageDirectory();
        if (baseDir != null) {
            baseDir = baseDir + "pictures" + File.separator;
        }

        return baseDir;
    }

    /**
     * 将图片添加到系统图库数据库中
     */
    public static void addPictureToMediaDatabase(Context mContext, String path) {

        try {
            mContext.sendStickyBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

        } catch (Exception e) {

            ELOG.logError("FileStorageUtility", "" + "FileStorageUtility addPictureToSysytemDatabase \n"
                    + e.getMessage());
        }
    }

    public static String getThumbnailPath(String originalFilePath) {
        // Drops the last four characters, taking them as a dot and three-letter extension, e.g.
        // /x/img.jpg becomes /x/img_thumb.jpg; a path shorter than four characters throws.
        return originalFilePath.substring(0, originalFilePath.length() - 4) + "_thumb.jpg";
    }


    /**
     * 保存图片到文件
     */
    public static void saveBitmapToPng(Bitmap bitmap, String filepath) {
        // Any existing file is replaced and missing parent folders are created. PNG is lossless,
        // so the quality argument of 90 has no effect. An IOException is printed, and the file may
        // then be missing or partly written.
        File file = new File(filepath);

        // 已存在的文件先删除
        if (file.exists()) {
            file.delete();
        }

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fis = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fis);
            fis.flush();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: each file is deleted directly, and each directory is deleted once its children
     * have been visited.
     */
    public static void deleteRecursively(File dir) {
        if (!dir.exists()) {
            return;
        }

        if (dir.isFile()) {
            dir.delete();
            return;
        }

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (null == files || files.length == 0) {
                dir.delete();
                return;
            }

            for (File f : files) {
                deleteRecursively(f);
            }
            dir.delete();
        }
    }
}
