/*
 * Runs a three-page home screen walkthrough in which each page is its own inflated layout, with a
 * ShowcaseView added behind its content to highlight one target. The navigation buttons sit
 * outside the pager. onCreate sets them up for the first page, onClick acts on the tag a button
 * carries, and onPageSelected rewrites the middle button's tag and text and hides skip on the last
 * page. currentPage, updated on each page change, is the base the next action advances from. The
 * guide setting under the home key is set to false at creation.
 */
package com.calterio.weiju.guide;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

public class HomeGuideActivity extends Activity implements OnPageChangeListener, OnClickListener {
    /**
     * Loaded at construction and applied to the three description views and both buttons only when
     * Constants.isGuideFontUsed() returns true.
     */
    Typeface typeface = FontManager.loadTypeface(FontManager.guideFontPath);
    private Button middleButton;
    private Button skipButton;
    /**
     * Last position reported by onPageSelected. It starts at 0, which matches the pager's first
     * page because onCreate never moves the pager.
     */
    private int currentPage = 0;
    private ViewPager viewPager;

    private int[] getLayoutIds() {
        return new int[] { R.layout.home_guide_viewpager_item1, R.layout.home_guide_viewpager_item2,
                R.layout.home_guide_viewpager_item3 };
    }

    /**
     * Builds the three pages in the order given by getLayoutIds. Each layout needs a
     * RelativeLayout root containing a describeTextView, since the casts and lookups assume both.
     */
    private void initPages() {
        pageViews = new ArrayList<View>();
        int[] layoutIds = getLayoutIds();
        LayoutInflater inflater = LayoutInflater.from(this);

        // One MATCH_PARENT params object is used for all three overlays, so each overlay fills its
        // whole page.
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout itemView1 = (RelativeLayout) inflater.inflate(layoutIds[0], null);
        TextView describeTextView1 = (TextView) itemView1.findViewById(R.id.describeTextView);
        if (Constants.isGuideFontUsed()) {
            describeTextView1.setTypeface(typeface);
        }
        ShowcaseView showcaseView1 = new ShowcaseView(this);
        // The first highlight is centred horizontally on the display, so a 1080-pixel width gives
        // x = 540. Its y position and size come from dimension resources.
        showcaseView1.setCenterX(getWindowManager().getDefaultDisplay().getWidth() / 2)
                .setCenterY(getResources().getDimensionPixelSize(R.dimen.home_guide_centerY1))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.home_guide_width1))
                .setHeight(getResources().getDimensionPixelSize(R.dimen.home_guide_height1));

        // At index 0 the overlay is drawn first, leaving the page's text above the dim layer.
        itemView1.addView(showcaseView1, 0, lp);

        pageViews.add(itemView1);

        RelativeLayout itemView2 = (RelativeLayout) inflater.inflate(layoutIds[1], null);
        TextView describeTextView = (TextView) itemView2.findViewById(R.id.describeTextView);
        if (Constants.isGuideFontUsed()) {
            describeTextView.setTypeface(typeface);
        }
        ShowcaseView showcaseView2 = new ShowcaseView(this);
        // Pages two and three take both centre coordinates from dimension resources rather than
        // from the display width.
        showcaseView2.setCenterX(getResources().getDimensionPixelSize(R.dimen.home_guide_centerX2))
                .setCenterY(getResources().getDimensionPixelSize(R.dimen.home_guide_centerY2))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.home_guide_width2))
                .setHeight(getResources().getDimensionPixelSize(R.dimen.home_guide_height2));
        itemView2.addView(showcaseView2, 0, lp);
        pageViews.add(itemView2);

        RelativeLayout itemView3 = (RelativeLayout) inflater.inflate(layoutIds[2], null);
        TextView describeTextView3 = (TextView) itemView3.findViewById(R.id.describeTextView);
        if (Constants.isGuideFontUsed()) {
            describeTextView3.setTypeface(typeface);
        }
        ShowcaseView showcaseView3 = new ShowcaseView(this);
        showcaseView3.setCenterX(getResources().getDimensionPixelSize(R.dimen.home_guide_centerX3))
                .setCenterY(getResources().getDimensionPixelSize(R.dimen.home_guide_centerY3))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.home_guide_width3))
                .setHeight(getResources().getDimensionPixelSize(R.dimen.home_guide_height3));
        itemView3.addView(showcaseView3, 0, lp);
        pageViews.add(itemView3);
    }

    private List<View> pageViews;

    class HomeGuidePagerAdapter extends PagerAdapter {
        public int getCount() {
            return pageViews.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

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
        setContentView(R.layout.activity_home_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        middleButton = (Button) findViewById(R.id.middleButton);
        skipButton = (Button) findViewById(R.id.skipButton);
        if (Constants.isGuideFontUsed()) {
            middleButton.setTypeface(typeface);
            skipButton.setTypeface(typeface);
        }
        // Both buttons share one handler that tells them apart by tag, so the tags set below must
        // be in place before any click arrives.
        middleButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // button tags: 560 = next page, 561 = skip, 562 = finish
        skipButton.setTag(561);
        middleButton.setTag(560);
        // Matches the first page; onPageSelected changes it as pages change.
        middleButton.setText(R.string.guide_continue);

        initPages();
        HomeGuidePagerAdapter adapter = new HomeGuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        SettingsUtility.saveGuideSetting(this, "key.home.guide.", false);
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
     * The unboxing cast expects an Integer tag, which both buttons registered in onCreate carry.
     * "Next" moves to the following page without animation. On the last page the middle button
     * holds the finish tag, so a click there ends the activity instead of moving past the end.
     */
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 561:
            case 562:
                finish();
                break;
            case 560:
                viewPager.setCurrentItem(currentPage + 1, false);
                break;
            default:
                break;
        }
    }

    /**
     * With three pages, only position 2 turns the middle button into the finish action and hides
     * skip. Going back to position 0 or 1 restores the continue text, its tag and the skip button.
     */
    public void onPageSelected(int position) {
        currentPage = position;
        if (position == pageViews.size() - 1) {
            middleButton.setTag(562);
            middleButton.setText(R.string.guide_start);
            skipButton.setVisibility(View.GONE);
        } else {
            middleButton.setTag(560);
            middleButton.setText(R.string.guide_continue);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
