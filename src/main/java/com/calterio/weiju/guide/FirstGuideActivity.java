/*
 * Runs a four-page swipe introduction. Each page is inflated from one item layout and filled from
 * parallel background, icon and text resource arrays, and a row of small dot views marks the
 * current page. onCreate looks up the pager and the dot row, builds pages and dots together in
 * initPages, then attaches an adapter that serves the prebuilt views. onPageSelected moves the
 * enabled dot as the user swipes. Pages before the last offer a skip button and the last offers an
 * end button; both close the activity.
 */
package com.calterio.weiju.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends Activity implements OnPageChangeListener, OnClickListener {
    /**
     * Index of the page whose dot is enabled. onPageSelected reads it to disable the old dot
     * before storing the new position.
     */
    private int currentPage = 0;
    private LinearLayout pointsLayout;
    private ViewPager viewPager;

    private int[] getBackgroundIds() {
        return new int[] { R.drawable.bg_guide1, R.drawable.bg_guide2, R.drawable.bg_guide3, R.drawable.bg_guide4 };
    }

    private int[] getIconIds() {
        return new int[] { R.drawable.ic_guide1, R.drawable.ic_guide2, R.drawable.ic_guide3, R.drawable.ic_guide4 };
    }

    private int[] getDescribeIds() {
        return new int[] { R.string.guide_describe1, R.string.guide_describe2, R.string.guide_describe3,
                R.string.guide_describe4 };
    }

    /**
     * Requires pointsLayout to be set first, because each loop pass adds one dot. The page count
     * comes from the background array, so the icon and text arrays must be at least that long or
     * indexing throws.
     */
    private void initPages() {
        pageViews = new ArrayList<View>();
        int[] backgroundIds = getBackgroundIds();
        int[] iconIds = getIconIds();
        int[] describeIds = getDescribeIds();
        LayoutInflater inflater = LayoutInflater.from(this);

        int count = backgroundIds.length;
        for (int i = 0; i < count; i++) {

            // Inflated with no parent so the pager adapter can attach it later. The same view
            // object is kept for the life of the activity instead of being re-inflated.
            View itemView = inflater.inflate(R.layout.first_guide_viewpager_item, null);
            ImageView backgroundImageView = (ImageView) itemView.findViewById(R.id.frontImageView);
            TextView describeTextView = (TextView) itemView.findViewById(R.id.describeTextView);
            Button skipButton = (Button) itemView.findViewById(R.id.skipButton);
            Button endButton = (Button) itemView.findViewById(R.id.endButton);

            itemView.setBackgroundResource(backgroundIds[i]);
            backgroundImageView.setImageResource(iconIds[i]);
            describeTextView.setText(describeIds[i]);

            skipButton.setOnClickListener(this);
            endButton.setOnClickListener(this);

            // With four pages, only index 3 shows the end button; indices 0 to 2 show skip.
            if (i == count - 1) {
                skipButton.setVisibility(View.GONE);
                endButton.setVisibility(View.VISIBLE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
                endButton.setVisibility(View.GONE);
            }
            pageViews.add(itemView);

            // Each dot is 10 by 10 dp with 5 dp on each side, so neighbouring dots sit 10 dp
            // apart. Dots start disabled, and onCreate enables the first one.
            View pointView = new View(this);
            pointView.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_background));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.dpToPx(10), Utility.dpToPx(10));
            lp.leftMargin = Utility.dpToPx(5);
            lp.rightMargin = Utility.dpToPx(5);
            pointView.setLayoutParams(lp);
            pointView.setEnabled(false);
            pointsLayout.addView(pointView);
        }
    }

    /**
     * Filled by initPages before the adapter is created. The adapter reads its size and entries
     * directly.
     */
    private List<View> pageViews;

    class FirstGuidePagerAdapter extends PagerAdapter {
        public int getCount() {
            return pageViews.size();
        }

        /**
         * instantiateItem returns the page view itself as the key object, so an identity
         * comparison is enough.
         */
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Only detaches the view. It stays in pageViews and is added again when the page comes
         * back into range.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        initPages();
        FirstGuidePagerAdapter adapter = new FirstGuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Runs after initPages has added the dots and enables dot 0 to match the starting page.
        // The first page's dot does not depend on a selection callback.
        pointsLayout.getChildAt(currentPage).setEnabled(true);
        viewPager.setCurrentItem(0);
        SettingsUtility.saveGuideSetting(this, "key.application.guide.", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onClick(View v) {
        finish();
    }

    /**
     * Turns off the dot of the page being left, then turns on the new one. A swipe from page 1 to
     * page 2 disables dot 1, enables dot 2 and sets currentPage to 2.
     */
    public void onPageSelected(int position) {
        pointsLayout.getChildAt(currentPage).setEnabled(false);
        pointsLayout.getChildAt(position).setEnabled(true);
        currentPage = position;
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
