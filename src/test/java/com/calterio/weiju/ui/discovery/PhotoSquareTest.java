/*
 * Posts two single-photo entries straight through QiNiuService and waits for both records to reach
 * status 1. It then opens the photo square and checks three things. Two taps on like must leave
 * exactly one like on the server. A tapped photo must open a viewer paging over every listed
 * photo. The account control must open the resident's page, showing two groups and two photos.
 * Other residents' public posts share the list, so the helpers pick out this test's records by
 * description, which post sets to the file name.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.ui.discovery.photosquare.PhotoSquareActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.image.ImagePhotoSquareActivity;
import com.calterio.weiju.ui.widget.lib.pulltorefresh.PullToRefreshListView;
import com.calterio.weiju.utils.FileStorageUtility;
import com.cynonex.weiju.R;
import com.google.gson.JsonObject;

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
import java.util.Collections;
import java.util.List;

/** Two photos posted to the square list there, a like reaches the server once, a photo opens full screen, and the poster's own page counts both. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSquareTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void listsPostedPhotosAndLikesOne() throws Exception {
        ServiceController<QiNiuService> service = Robolectric.buildService(QiNiuService.class,
                new Intent().putExtra("com.cynonex.weiju.cmd", 4)).create().startCommand(0, 1);
        // One service instance takes both posts. Start ids continue from 1, which the command-4
        // start above used.
        post(service, "sea.jpg", Color.CYAN, 2);
        post(service, "hill.jpg", Color.GREEN, 3);
        HomeRun.until(() -> uploaded() == 2);

        PhotoSquareActivity square = Robolectric.buildActivity(PhotoSquareActivity.class).setup().get();
        Host.pass(Duration.ofMillis(100));
        ListView list = ((PullToRefreshListView) square.findViewById(R.id.swipeListview)).getRefreshableView();
        HomeRun.until(() -> records(list) == 2);

        View like = row(list).findViewById(R.id.likeImageView);
        like.performClick();
        like.performClick();
        @SuppressWarnings("unchecked")
        List<JsonObject> photos = (List<JsonObject>) run.server.store.get("photos");
        // Likes are summed over all stored posts, because the test does not track which post the
        // row belongs to.
        HomeRun.until(() -> photos.stream().mapToInt(p -> p.get("supports").getAsInt()).sum() == 1);
        // After a further half second the sum must still be 1. A second tap that sent its own
        // request would have changed it by then.
        Host.waitFor(() -> false, 500);
        assertEquals(1, photos.stream().mapToInt(p -> p.get("supports").getAsInt()).sum());

        // a photo tapped opens the viewer over every listed photo
        while (shadowOf(square).getNextStartedActivity() != null) {
            // screens the login opened before this one
        }
        row(list).findViewWithTag(275).performClick();
        ImagePhotoSquareActivity viewer = (ImagePhotoSquareActivity) Host.next(square);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The expected page count is the sum of resource counts over every visible record,
        // including other residents' posts, not just this test's two.
        int listed = PhotoSquareRecordHelper.getInstance(run.app).listVisible().stream().mapToInt(PhotoSquareRecord::getResCount).sum();
        HomeRun.until(() -> pager.getAdapter().getCount() == listed);

        // the account button opens the resident's own page: its two posts of one photo each
        Host.tap(square.getWindow().getDecorView(), 1);
        Activity homepage = Host.next(square);
        TextView groups = homepage.findViewById(R.id.groupCount);
        // Two posts give a group count of 2. With one photo each, the photo count is also 2.
        HomeRun.until(() -> "2".equals(groups.getText().toString()));
        assertEquals("2", ((TextView) homepage.findViewById(R.id.photoCount)).getText().toString());
    }

    private int uploaded() {
        int done = 0;
        for (PhotoSquareRecord record : PhotoSquareRecordHelper.getInstance(run.app).listVisible()) {
            // Counts only this test's records whose status is 1, the state both square tests wait
            // for.
            if (mine(record) && Integer.valueOf(1).equals(record.getStatus())) done++;
        }
        return done;
    }

    private static int records(ListView list) {
        int rows = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Skips items that are not records, and other residents' posts.
            if (item instanceof PhotoSquareRecord && mine((PhotoSquareRecord) item)) rows++;
        }
        return rows;
    }

    /** This test's posts: other residents' public ones list too. */
    private static boolean mine(PhotoSquareRecord record) {
        // String.valueOf turns a null description into the text "null", so the match fails instead
        // of throwing. The dots in the pattern match any character.
        return String.valueOf(record.getDescription()).matches("sea.jpg|hill.jpg");
    }

    private static View row(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PhotoSquareRecord && mine((PhotoSquareRecord) item)) return list.getAdapter().getView(i, null, list);
        }
        throw new AssertionError("no photo row");
    }

    /** Submits one square post of a photo, as the submit screen does (startId as the system numbers starts). */
    private void post(ServiceController<QiNiuService> service, String name, int color, int startId) throws Exception {
        // Writes a 32x32 solid-colour JPEG at quality 90 into app storage, creating the folder if
        // needed.
        File file = new File(FileStorageUtility.getAppStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(file.getPath()));
        // Command 1 with a single path, the file name as description, and 2 under the add-photo
        // key. The caller chooses the start id.
        service.withIntent(new Intent().putExtra("com.cynonex.weiju.cmd", 1)
                .putStringArrayListExtra("com.cynonex.weiju.urls", paths)
                .putExtra("com.cynonex.weiju.description", name)
                .putExtra("com.cynonex.weijukey.add.photo", 2)).startCommand(0, startId);
        // records are told apart by their submit second
        Host.waitFor(() -> false, 1100);
    }
}
