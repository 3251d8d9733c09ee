/*
 * Starts the full-screen image viewer with three local paths, passed as both the full and the
 * thumbnail lists, and start index 2. It then checks that the pager holds one page per path, opens
 * on the requested one and keeps the bottom bar hidden.
 */
package com.calterio.weiju.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The full-screen viewer pages through the images it is handed and opens at the given one. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    @Test
    public void pagesThroughGivenImages() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putStringArrayListExtra("com.cynonex.weiju.urls", urls)
                .putStringArrayListExtra("com.cynonex.weiju.thumbnail.urls", urls)
                .putExtra("com.cynonex.weiju.index", 2);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The index is zero-based, so the pager opens on the third path, "/sdcard/c.jpg".
        assertEquals(2, pager.getCurrentItem());
        // Only "not visible" is asserted, so both INVISIBLE and GONE pass.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.bottomContainer).getVisibility());
    }
}
