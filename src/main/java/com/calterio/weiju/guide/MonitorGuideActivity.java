/*
 * Shows a one-screen monitor tip whose highlight and arrow are placed from a column width passed
 * in by the caller. onCreate reads the width from the intent, then setupShowcase positions the
 * overlay's highlight and the arrow image relative to it. A tap on the root finishes the activity,
 * and the guide setting under the monitor key is set to false at creation.
 */
package com.calterio.weiju.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.FontManager;

public class MonitorGuideActivity extends Activity implements OnClickListener {
    /**
     * Pixel value from the "ColumnWidth" intent extra; it stays 0 when the extra is absent.
     */
    int columnWidth = 0;
    Typeface typeface = FontManager.loadTypeface(FontManager.guideFontPath);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_guide);
        Intent intent = getIntent();
        // Must be read before setupShowcase, which derives both the highlight position and the
        // arrow position from it.
        columnWidth = intent.getIntExtra("ColumnWidth", 0);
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

    private void setupShowcase() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rootView);
        layout.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.describeTextView);
        ImageView arrowImageView = (ImageView) findViewById(R.id.arrowImageView);
        if (Constants.isGuideFontUsed()) {
            textView.setTypeface(typeface);
        }
        ShowcaseView showcaseView1 = new ShowcaseView(this);
        // Offset back from the column width. A 360-pixel column with a 60-pixel dimension gives x
        // = 300, while a missing extra gives a negative x that puts the highlight past the left
        // edge.
        int centerX = columnWidth - getResources().getDimensionPixelSize(R.dimen.monitor_guide_centerX1);
        showcaseView1.setCenterX(centerX)
                .setCenterY(getResources().getDimensionPixelSize(R.dimen.monitor_guide_centerY1))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.monitor_guide_width1))
                .setHeight(getResources().getDimensionPixelSize(R.dimen.monitor_guide_height1));

        layout.addView(showcaseView1, 0, lp);

        // The cast holds only if the arrow's parent is a RelativeLayout. Its left margin is
        // derived from the same centre, so the highlight and the arrow move together.
        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
        arrowLp.leftMargin = centerX - getResources().getDimensionPixelSize(R.dimen.monitor_guide_arrow_left1);
        // Setting the params again makes the view pick up the changed margin on the next layout
        // pass.
        arrowImageView.setLayoutParams(arrowLp);

        SettingsUtility.saveGuideSetting(this, "key.monitor.guide.", false);
    }

    public void onClick(View v) {
        finish();
    }
}
