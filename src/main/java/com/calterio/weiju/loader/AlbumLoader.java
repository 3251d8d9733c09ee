/*
 * Reads images from the device media store for a local album screen. Command 353 fills files with
 * image paths ordered by modification date, newest first. The list can be limited to one bucket,
 * and for the all-images list an empty File can be placed first as the camera entry. Command 354
 * fills albumFolders with one entry per row of a count query, preceded by an all-images entry.
 * Both commands stop with 520 when external storage is not readable.
 */
package com.calterio.weiju.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.ui.localalbum.AlbumFolder;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册加载器.
 */
public class AlbumLoader extends WeijuLoader {

    private static final String TAG = AlbumLoader.class.getCanonicalName();

    public List<File> files;
    public List<AlbumFolder> albumFolders;

    public AlbumLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int cmd) {
        switch (cmd) {
            case 353:
                loadAlbumFiles();
                break;
            case 354:
                loadAlbumFolders();
                break;
            default:
                break;
        }
    }

    private void loadAlbumFiles() {

        if (!FileStorageUtility.isExternalStorageReadable()) {
            result = new WeijuResult(520);
            return;
        }
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.object.folder")) {
            result = new WeijuResult(515, "no album folder");
            return;
        }

        args.getString("extra.object.folder");
        String bucketId = args.getString("extra.object.bucket_id");
        // The camera entry is on unless the caller passes false.
        boolean has_camera = args.getBoolean("extra.object.camera", true);

        String columns[] = new String[] {
                BaseColumns._ID, MediaStore.Images.Media.DATA
        };

        // Used only when bucketId is non-empty. An empty or missing bucket id queries every image.
        String selection = "bucket_id" + "=?";

        // Get all images
        Cursor imagecursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                TextUtils.isEmpty(bucketId) ? null : selection,
                TextUtils.isEmpty(bucketId) ? null : new String[] {
                        bucketId
                },
                MediaStore.Images.ImageColumns.DATE_MODIFIED
                        + " desc ");
        files = new ArrayList<File>();
        File file;
        // Add all images to list
        while (imagecursor.moveToNext()) {
            String path = imagecursor.getString(imagecursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            file = new File(path);
            files.add(file);
        }
        imagecursor.close();
        // The camera placeholder is an empty-path File at index 0. It is added only for the
        // all-images list, so a single-bucket list starts directly with images.
        if (has_camera && TextUtils.isEmpty(bucketId)) {
            // 添加相机
            file = new File("");
            files.add(0, file);
        }

        result = new WeijuResult(1);
    }

    private void loadAlbumFolders() {

        if (!FileStorageUtility.isExternalStorageReadable()) {
            result = new WeijuResult(520);
            return;
        }

        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        String[] projection = {
                BaseColumns._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
                "count(_id)"
        };
        String[] selectionArgs = null;
        String where = "";
        cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, selectionArgs,
                where);

        albumFolders = new ArrayList<AlbumFolder>();
        AlbumFolder albumFolder;
        int totalCount = 0;
        while (cursor.moveToNext()) {
            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Index 3 is the count(_id) entry of the projection, so reordering the projection
            // changes what is read here.
            int count = cursor.getInt(3);
            totalCount += count;
            albumFolder = new AlbumFolder(bucketId, path, count);
            albumFolders.add(albumFolder);
        }

        // Synthetic all-images folder with an empty bucket id. Its count is the sum of the row
        // counts, e.g. rows of 3 and 5 give 8. When any folder exists, it takes the first folder's
        // path as its own.
        albumFolder = new AlbumFolder("", "", totalCount);
        albumFolder.setCount(totalCount);
        if (albumFolders.size() > 0) {
            albumFolder.setPath(albumFolders.get(0).getPath());
        }
        // Inserted at index 0 so the all-images entry comes first. Its empty bucket id matches how
        // loadAlbumFiles treats an empty bucket id, which is as all images.
        albumFolders.add(0, albumFolder);

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        result = new WeijuResult(1);
    }
}
