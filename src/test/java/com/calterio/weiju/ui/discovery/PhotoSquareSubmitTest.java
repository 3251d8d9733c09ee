/*
 * Puts ten photos in the phone's library, opens the album picker from the submit screen's first
 * cell and selects all ten. It expects a toast naming nine as the limit and only nine photos back.
 * The picker's result is handed to the submit screen by hand, then the post is sent. The started
 * service intent is replayed into a QiNiuService the test builds, and the server's stored posts
 * must include this one with nine resources.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.album.QiNiuService;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.ui.discovery.photosquare.PhotoSquareSubmitActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.localalbum.AlbumSelectedActivity;
import com.cynonex.weiju.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** A post made on the submit screen from photos picked in the phone's album: nine at most, then sent with its text. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSquareSubmitTest {

    @Test
    public void picksUpToNinePhotosAndPostsThem() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        // Each photo gets its own colour, red running 0 to 180 in steps of 20, so the ten files
        // differ.
        for (int i = 0; i < 10; i++) {
            Host.photo("p" + i + ".jpg", Color.rgb(20 * i, 100, 200));
        }
        PhotoSquareSubmitActivity submit = Robolectric.buildActivity(PhotoSquareSubmitActivity.class).setup().get();
        GridView chosen = submit.findViewById(R.id.gridview);
        chosen.performItemClick(chosen.getAdapter().getView(0, null, chosen), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        AlbumSelectedActivity album = Robolectric.buildActivity(AlbumSelectedActivity.class, pick.intent).setup().get();
        GridView photos = album.findViewById(R.id.albumGridView);
        // the camera first, then the library's ten
        HomeRun.until(() -> photos.getAdapter().getCount() == 11);
        for (int i = 1; i <= 10; i++) {
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.selectedImageView).performClick();
        }
        // The tenth selection goes past the limit of nine and raises the toast.
        HomeRun.until(() -> Host.toast() != null);
        assertEquals(album.getString(R.string.discovery_album_selected_max, 9), Host.toast());
        Host.tap(album.getWindow().getDecorView(), 129);
        // Robolectric does not route results between activities, so the album's result code and
        // intent are passed to the submit screen manually.
        shadowOf(submit).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Nine photos came back, and the tenth was refused.
        assertEquals(9, chosen.getAdapter().getCount());

        ((TextView) submit.findViewById(R.id.inputEditText)).setText("Nine colours");
        Host.tap(submit.getWindow().getDecorView(), 277);
        Intent post = shadowOf(submit).getNextStartedService();
        // As after login, the service first receives command 4 with start id 1. The post intent is
        // then delivered with start id 2.
        ServiceController<QiNiuService> service = Robolectric.buildService(QiNiuService.class,
                new Intent().putExtra("com.cynonex.weiju.cmd", 4)).create().startCommand(0, 1);
        service.withIntent(post).startCommand(0, 2);
        @SuppressWarnings("unchecked")
        List<JsonObject> posted = (List<JsonObject>) run.server.store.get("photos");
        // A visible record with status 1 marks the upload finished. Only then is the server's post
        // list searched by the typed text.
        HomeRun.until(() -> PhotoSquareRecordHelper.getInstance(run.app).listVisible().stream()
                .anyMatch(r -> Integer.valueOf(1).equals(r.getStatus())));
        JsonObject mine = posted.stream().filter(p -> "Nine colours".equals(p.get("description").getAsString())).findFirst().get();
        assertEquals(9, mine.get("res_count").getAsInt());
    }
}
