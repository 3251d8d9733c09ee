package com.calterio.weiju.ui.homepage.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.ui.image.ImageArrivedActivity;
import com.calterio.weiju.ui.image.ImageCallActivity;
import com.calterio.weiju.ui.security.RecordActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Arrival and call records: the month chart, a month back, the month's list, and a record's photo or snapshot. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /** The month total the chart page was handed last (javascript:arrivedPlotFilled([days...], total, ...)). */
    private static int chartTotal(WebView chart) {
        Matcher m = Pattern.compile("^javascript:arrivedPlotFilled\\(\\[[^\\]]*\\],(\\d+),").matcher(String.valueOf(shadowOf(chart).getLastLoadedUrl()));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The month total the call chart was handed last (javascript:visitedPlotFilled([received...],n,[missed...],n,total,["month"], ...)). */
    private static int callTotal(WebView chart) {
        Matcher m = Pattern.compile("^javascript:visitedPlotFilled\\(.*,(\\d+),\\[\"").matcher(String.valueOf(shadowOf(chart).getLastLoadedUrl()));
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

    private static int photoWidth(android.app.Activity viewer) {
        ImageView image = (ImageView) find(viewer.findViewById(R.id.viewPager), ImageView.class);
        return image != null && image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** The records screen of a security card, with its chart page loaded (the platform's part). */
    private static RecordActivity records(int card) throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();
        HomeRun.until(() -> main.findViewById(R.id.arrivedContainer) != null);
        Host.tap(main.findViewById(R.id.arrivedContainer).getRootView(), card);
        RecordActivity records = HomeRun.opened(main, RecordActivity.class);
        HomeRun.until(() -> records.findViewById(R.id.webview) != null);
        WebView chart = records.findViewById(R.id.webview);
        shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
        return records;
    }

    /** The record list of the records screen, once it shows rows. */
    private static ListView list(RecordActivity records) {
        ViewPager pages = records.findViewById(R.id.security_record_vertical_viewpager);
        pages.setCurrentItem(1);
        HomeRun.until(() -> records.findViewById(R.id.swipeListview) != null);
        ListView list = (ListView) find(records.findViewById(R.id.swipeListview), ListView.class);
        HomeRun.until(() -> list.findViewById(R.id.locationTextView) != null);
        return list;
    }

    @Test
    public void monthChartsListAndPhoto() throws Exception {
        RecordActivity records = records(594);
        WebView chart = records.findViewById(R.id.webview);
        HomeRun.until(() -> chartTotal(chart) == SecurityTabTest.inMonth("unlocks", "time", 0));
        Host.tap(records.getWindow().getDecorView(), 279);
        HomeRun.until(() -> chartTotal(chart) == SecurityTabTest.inMonth("unlocks", "time", 1));
        // the months looked at are marked read
        HomeRun.until(() -> ArrivedRecordHelper.getInstance(records).countUnreadInRange(0, Long.MAX_VALUE) == 0);
        // this month's list, its latest arrival first
        Host.tap(records.getWindow().getDecorView(), 280);
        HomeRun.until(() -> chartTotal(chart) == SecurityTabTest.inMonth("unlocks", "time", 0));

        ListView list = list(records);
        assertEquals("1栋1单元", ((TextView) list.findViewById(R.id.locationTextView)).getText().toString());
        // a tap on the list's footer, past the last record, is no record's tap
        int footer = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);

        View row = (View) list.findViewById(R.id.locationTextView).getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowActivity.IntentForResult photo = shadowOf(records).getNextStartedActivityForResult();
        ImageArrivedActivity viewer = Robolectric.buildActivity(ImageArrivedActivity.class, photo.intent).setup().get();
        // the photo the server serves for the record (160 px wide), in place of the loading image
        HomeRun.until(() -> photoWidth(viewer) == 160);
    }

    @Test
    public void callListAndSnapshot() throws Exception {
        RecordActivity records = records(595);
        WebView chart = records.findViewById(R.id.webview);
        // the data file's 12-15 call reached the server after the 12-17 one (a higher id)
        int calls = SecurityTabTest.inMonth("calls", "begin_time", 0);
        HomeRun.until(() -> callTotal(chart) == calls);
        ListView list = list(records);
        // the month's count above the list, scrolled into view
        list.setSelection(0);
        HomeRun.until(() -> list.findViewById(R.id.countTextView) != null);
        assertEquals("" + calls, ((TextView) list.findViewById(R.id.countTextView)).getText().toString());
        View row = (View) list.findViewById(R.id.locationTextView).getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent snapshot = shadowOf(records).getNextStartedActivity();
        ImageCallActivity viewer = Robolectric.buildActivity(ImageCallActivity.class, snapshot).setup().get();
        HomeRun.until(() -> photoWidth(viewer) == 160);
    }
}
