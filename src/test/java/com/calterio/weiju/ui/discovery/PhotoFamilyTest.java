package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.calterio.weiju.Host;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;
import com.calterio.weiju.ui.discovery.photofamily.PhotoFamilyActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.image.ImagePhotoFamilyActivity;
import com.calterio.weiju.ui.localalbum.AlbumSelectedActivity;
import com.calterio.weiju.ui.widget.StaggeredGridView.StaggeredGridView;
import com.cynonex.weiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

/** Two photos picked from the phone for the family album go to the Qiniu bucket with a fetched token, are added, and list. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFamilyTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void uploadsTwoPhotosThatThenList() throws Exception {
        // after login the home screen asks the upload service for a token (command 4)
        ServiceController<QiNiuService> service = Robolectric.buildService(QiNiuService.class,
                new Intent().putExtra("com.cynonex.weiju.cmd", 4)).create().startCommand(0, 1);
        Host.photo("a.jpg", Color.RED);
        Host.photo("b.jpg", Color.BLUE);

        // the album's add button opens the phone's photos; both picked are sent to the upload service
        PhotoFamilyActivity album = Robolectric.buildActivity(PhotoFamilyActivity.class).setup().get();
        while (shadowOf(album).getNextStartedActivity() != null) {
            // screens the login opened before this one
        }
        Host.tap(album.getWindow().getDecorView(), 258);
        AlbumSelectedActivity picker = (AlbumSelectedActivity) Host.next(album);
        GridView photos = picker.findViewById(R.id.albumGridView);
        HomeRun.until(() -> photos.getAdapter().getCount() == 3);
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.selectedImageView).performClick();
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.selectedImageView).performClick();
        Host.tap(picker.getWindow().getDecorView(), 129);
        @SuppressWarnings("unchecked")
        Map<String, byte[]> bucket = (Map<String, byte[]>) run.server.store.get("qiniuFiles");
        int held = bucket.size();
        service.withIntent(shadowOf(picker).getNextStartedService()).startCommand(0, 2);

        HomeRun.until(() -> {
            List<PhotoFamilyRecord> records = PhotoFamilyRecordHelper.getInstance(run.app).listVisible();
            return records.size() == 1 && Integer.valueOf(1).equals(records.get(0).getStatus());
        });
        assertEquals(held + 2, bucket.size());

        // back on the album, the record lists, and its cover opens both photos full screen
        StaggeredGridView grid = album.findViewById(R.id.staggeredGridView);
        HomeRun.until(() -> grid.findViewById(R.id.iconImageView) != null);
        grid.findViewById(R.id.iconImageView).performClick();
        ImagePhotoFamilyActivity viewer = (ImagePhotoFamilyActivity) Host.next(album);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        HomeRun.until(() -> pager.getAdapter().getCount() == 2);
    }
}
