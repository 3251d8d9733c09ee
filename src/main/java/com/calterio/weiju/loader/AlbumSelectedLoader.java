/*
 * Queries the device's external image store for one of two lists, chosen by the loader id: image
 * files that can be filtered by bucket and are newest first, or one entry per bucket with its
 * image count. runTask dispatches on that id. Each load fills a public list field and sets the
 * inherited result, which executeLoad in the base class then returns. Both loads stop with an
 * error result before any query when external storage is not readable.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;

import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.ui.localalbum.AlbumFolder;
import com.calterio.weiju.utils.FileStorageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumSelectedLoader extends BaseLoader {

    private static final String TAG = AlbumSelectedLoader.class
            .getCanonicalName();

    /**
     * Filled by loadAlbumImages and null until that task has run.
     */
    public List<File> imageFiles;
    /**
     * Filled by loadAlbumFolders, with the summary entry for all buckets at index 0.
     */
    public List<AlbumFolder> albumFolders;

    public AlbumSelectedLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // taskId is the loader id passed in by executeLoad; any other id does nothing and leaves
        // the base class's default failure result.
        switch (taskId) {
            case 353:
                loadAlbumImages();
                break;

            case 354:
                loadAlbumFolders();
                break;

            default:
                break;
        }
    }

    private void loadAlbumImages() {
        if (!FileStorageUtility.isExternalStorageReadable()) {
            result = new WeijuResult(520);
            return;
        } else if (args == null) {
            result = new WeijuResult(516);
            return;
        } else if (!args.containsKey("extra.object.folder")) {
            result = new WeijuResult(515, "no album folder");
            return;
        }

        String folder = args.getString("extra.object.folder");
        String bucketid = args.getString("extra.object.bucket_id");
        boolean camera = args.getBoolean("extra.object.camera",
                true);
        String[] projection = new String[] { ImageColumns._ID, ImageColumns.DATA };
        String selection = ImageColumns.BUCKET_ID + "=?";
        // An empty or missing bucket id drops the WHERE clause and its argument, so every external
        // image is listed.
        selection = TextUtils.isEmpty(bucketid) ? null : selection;
        String[] selectionArgs = TextUtils.isEmpty(bucketid) ? null : new String[] { bucketid };
        Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                ImageColumns.DATE_MODIFIED + " desc ");

        imageFiles = new ArrayList<File>();
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(cursor
                    .getColumnIndex(ImageColumns.DATA));
            imageFiles.add(new File(imagePath));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // Without a bucket filter, an empty entry is put at the head when the camera option is set
        if (camera && TextUtils.isEmpty(bucketid)) {
            // Index 0 then holds a File with an empty path, and the real images start at index 1.
            imageFiles.add(0, new File(""));
        }

        result = new WeijuResult(1);
    }

    private void loadAlbumFolders() {
        if (!FileStorageUtility.isExternalStorageReadable()) {
            result = new WeijuResult(520);
            return;
        }

        // The fourth column is the aggregate count(_id), which is read below by position because
        // it has no named column constant.
        String[] projection = new String[] { ImageColumns._ID,
                ImageColumns.BUCKET_ID, ImageColumns.DATA, "count(_id)" };

        // Closes the provider's WHERE clause early to group the rows by bucket
        String selection = " 0==0) group by bucket_id --(";
        // Because of the grouping, each row stands for one bucket, and its DATA value is the path
        // of one image row in that bucket.
        Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
                "");
        albumFolders = new ArrayList<AlbumFolder>();
        int count = 0;
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor
                    .getColumnIndex(ImageColumns.BUCKET_ID));
            String path = cursor.getString(cursor
                    .getColumnIndex(ImageColumns.DATA));
            int total = cursor.getInt(3);
            // count sums the per-bucket totals; for example, buckets of 12 and 30 images give 42
            // for the leading entry.
            count += total;
            AlbumFolder folder = new AlbumFolder(id, path, total);
            albumFolders.add(folder);
        }

        // Leading entry that sums up all buckets
        AlbumFolder folder = new AlbumFolder("", "", count);
        folder.setCount(count);
        if (albumFolders.size() > 0) {
            // The summary entry borrows the path of the first bucket; with no buckets it keeps the
            // path given to its constructor.
            AlbumFolder firstFolder = albumFolders.get(0);
            folder.setPath(firstFolder.getPath());
        }

        // Inserted after the loop so that the total is complete; when the query runs, the list has
        // at least this one entry.
        albumFolders.add(0, folder);

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        result = new WeijuResult(1);
    }

}
