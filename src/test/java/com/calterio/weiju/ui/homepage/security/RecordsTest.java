package com.calterio.weiju.ui.homepage.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.ui.image.ImageArrivedActivity;
import com.calterio.weiju.ui.security.RecordActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Arrival records: the month chart, a month back, the month's list, and a record's photo. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /** The month total the chart page was handed last (javascript:arrivedPlotFilled([days...], total, ...)). */
    private static int chartTotal(WebView chart) {
        Matcher m = Pattern.compile("^javascript:arrivedPlotFilled\\(\\[[^\\]]*\\],(\\d+),").matcher(String.valueOf(shadowOf(chart).getLastLoadedUrl()));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int photoWidth(ImageArrivedActivity viewer) {
        ImageView image = (ImageView) find(viewer.findViewById(R.id.viewPager), ImageView.class);
        return image != null && image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void monthChartsListAndPhoto() throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();
        HomeRun.until(() -> main.findViewById(R.id.arrivedContainer) != null);
        Host.tap(main.findViewById(R.id.arrivedContainer).getRootView(), 594);
        RecordActivity records = HomeRun.opened(main, RecordActivity.class);

        HomeRun.until(() -> records.findViewById(R.id.webview) != null);
        WebView chart = records.findViewById(R.id.webview);
        // the platform has loaded the chart page
        shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
        HomeRun.until(() -> chartTotal(chart) == SecurityTabTest.inMonth("unlocks", "time", 0));
        Host.tap(records.getWindow().getDecorView(), 279);
        HomeRun.until(() -> chartTotal(chart) == SecurityTabTest.inMonth("unlocks", "time", 1));

        ViewPager pages = records.findViewById(R.id.security_record_vertical_viewpager);
        pages.setCurrentItem(1);
        HomeRun.until(() -> records.findViewById(R.id.swipeListview) != null);
        ListView list = (ListView) find(records.findViewById(R.id.swipeListview), ListView.class);
        HomeRun.until(() -> find(list, ImageView.class) != null && list.findViewById(R.id.locationTextView) != null);
        assertEquals("1栋1单元", ((TextView) list.findViewById(R.id.locationTextView)).getText().toString());

        View row = (View) list.findViewById(R.id.locationTextView).getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowActivity.IntentForResult photo = shadowOf(records).getNextStartedActivityForResult();
        ImageArrivedActivity viewer = Robolectric.buildActivity(ImageArrivedActivity.class, photo.intent).setup().get();
        // the photo the server serves for the record (160 px wide), in place of the loading image
        HomeRun.until(() -> photoWidth(viewer) == 160);
    }
}
