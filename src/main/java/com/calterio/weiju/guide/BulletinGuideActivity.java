/*
 * Shows a one-screen bulletin tip with a dim overlay and a single highlight. The highlight's
 * horizontal centre is measured back from the right edge of the display, so it stays over a
 * right-side target on displays of different widths. Tapping the root finishes the activity, and
 * the guide setting under the bulletin key is set to false at creation.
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

public class BulletinGuideActivity extends Activity implements OnClickListener {
    /**
     * Loaded when the object is constructed, before onCreate, and applied only when
     * Constants.isGuideFontUsed() returns true.
     */
    Typeface typeface = FontManager.loadTypeface(FontManager.guideFontPath);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin_guide);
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
        if (Constants.isGuideFontUsed()) {
            textView.setTypeface(typeface);
        }
        ShowcaseView showcaseView1 = new ShowcaseView(this);
        // Display width minus the dimension gives an offset from the right edge. On a
        // 1080-pixel-wide display with a 100-pixel dimension, the centre lands at x = 980.
        showcaseView1
                .setCenterX(getWindowManager().getDefaultDisplay().getWidth()
                        - getResources().getDimensionPixelSize(R.dimen.bulletin_guide_centerX1))
                .setCenterY(getResources().getDimensionPixelSize(R.dimen.bulletin_guide_centerY1))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.bulletin_guide_width1))
                .setHeight(getResources().getDimensionPixelSize(R.dimen.bulletin_guide_height1));
        // Added at index 0 so the overlay sits beneath the text view and dims everything behind
        // it.
        layout.addView(showcaseView1, 0, lp);
        SettingsUtility.saveGuideSetting(this, "key.bulletin.guide.", false);
    }

    public void onClick(View v) {
        finish();
    }
}
