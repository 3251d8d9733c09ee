package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.calterio.weiju.Host;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;
import com.calterio.weiju.ui.discovery.photofamily.PhotoFamilyActivity;
import com.calterio.weiju.ui.image.ImagePhotoFamilyActivity;
import com.calterio.weiju.ui.widget.StaggeredGridView.StaggeredGridView;
import com.calterio.weiju.utils.FileStorageUtility;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Two photos picked for the family album go to the Qiniu bucket with a fetched token, are added, and list. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFamilyTest {
    private Resident run;

    @Before
    public void setUp() throws Exception {
        run = Resident.loggedIn();
    }

    @Test
    public void uploadsTwoPhotosThatThenList() throws Exception {
        // after login the home screen asks the upload service for a token (command 4)
        ServiceController<QiNiuService> service = Robolectric.buildService(QiNiuService.class,
                new Intent().putExtra("com.cynonex.weiju.cmd", 4)).create().startCommand(0, 1);

        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.jpg", Color.RED));
        paths.add(photo("b.jpg", Color.BLUE));
        service.withIntent(new Intent().putExtra("com.cynonex.weiju.cmd", 1)
                .putStringArrayListExtra("com.cynonex.weiju.urls", paths)
                .putExtra("com.cynonex.weijukey.add.photo", 1)).startCommand(0, 2);

        @SuppressWarnings("unchecked")
        Map<String, byte[]> bucket = (Map<String, byte[]>) run.server.store.get("qiniuFiles");
        Resident.until(() -> {
            List<PhotoFamilyRecord> records = PhotoFamilyRecordHelper.getInstance(run.app).listVisible();
            return records.size() == 1 && Integer.valueOf(1).equals(records.get(0).getStatus());
        });
        assertEquals(2, bucket.size());

        // the album lists the record, and its cover opens both photos full screen
        PhotoFamilyActivity album = Robolectric.buildActivity(PhotoFamilyActivity.class).setup().get();
        Host.pass(Duration.ofMillis(200));
        StaggeredGridView grid = album.findViewById(R.id.staggeredGridView);
        Resident.until(() -> grid.findViewById(R.id.iconImageView) != null);
        while (shadowOf(album).getNextStartedActivity() != null) {
            // screens the login opened before this one
        }
        grid.findViewById(R.id.iconImageView).performClick();
        ImagePhotoFamilyActivity viewer = (ImagePhotoFamilyActivity) Host.next(album);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        Resident.until(() -> pager.getAdapter().getCount() == 2);
    }

    private String photo(String name, int color) throws Exception {
        File file = new File(FileStorageUtility.getAppStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
