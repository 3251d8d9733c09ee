/*
 * Shows a one-screen alarm tip. A ShowcaseView dims the whole root layout and highlights a spot
 * whose position and size come from dimension resources. The description text gets the guide font
 * when it is enabled, and a tap anywhere on the root closes the activity. The guide setting under
 * the alarm key is stored as false during onCreate, before any tap.
 */
package com.calterio.weiju.guide;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.FontManager;

public class AlarmGuideActivity extends Activity implements OnClickListener {
    /**
     * Loaded when the activity object is created, before onCreate. It is applied only when
     * Constants.isGuideFontUsed() is true.
     */
    Typeface typeface = FontManager.loadTypeface(FontManager.guideFontPath);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_guide);
        setupShowcase();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Must run after setContentView, since every findViewById here assumes the alarm guide layout
     * is already in place.
     */
    private void setupShowcase() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rootView);
        layout.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.describeTextView);
        if (Constants.isGuideFontUsed()) {
            textView.setTypeface(typeface);
        }
        ShowcaseView showcaseView1 = new ShowcaseView(this);
        showcaseView1.setCenterX(getResources().getDimensionPixelSize(R.dimen.alarm_guide_centerX1))
                .setCenterY(getResources().getDimensionPixelSize(R.dimen.alarm_guide_centerY1))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.alarm_guide_width1))
                .setHeight(getResources().getDimensionPixelSize(R.dimen.alarm_guide_height1));
        // Index 0 makes the overlay the first child, so the description text and other siblings
        // draw on top of the dimmed layer. MATCH_PARENT lets it cover the whole root.
        layout.addView(showcaseView1, 0, lp);
        // Written on every creation, including a recreation, whatever way the user later leaves.
        SettingsUtility.saveGuideSetting(this, "key.alarm.guide.", false);
    }

    /**
     * Only the root layout registers this listener, so a tap anywhere on the screen ends the
     * guide.
     */
    public void onClick(View v) {
        finish();
    }
}
