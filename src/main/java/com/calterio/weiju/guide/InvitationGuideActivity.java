/*
 * Runs a three-page invitation walkthrough that combines a dot indicator with tag-driven
 * navigation buttons. Each page is inflated from one item layout and filled from parallel image,
 * title and description arrays, and one dot is added per page. The buttons outside the pager carry
 * tags that onClick reads. onPageSelected keeps the enabled dot, the middle button's tag and text,
 * and the skip button's visibility in step with the current page. The guide setting under the
 * invitation key is set to false at creation.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.FontManager;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class InvitationGuideActivity extends Activity implements OnPageChangeListener, OnClickListener {
    /**
     * Index of the last selected page. It is used to disable that page's dot on the next change
     * and as the base for the next button.
     */
    private int currentPage = 0;
    private TextView titleTextView;
    private LinearLayout pointsLayout;
    private ViewPager viewPager;
    private Button middleButton;
    private Button skipButton;
    /**
     * Applied only when Constants.isGuideFontUsed() returns true: to the activity title, both
     * buttons, and every page's title and description.
     */
    Typeface typeface = FontManager.loadTypeface(FontManager.guideFontPath);

    private int[] getImageIds() {
        return new int[] { R.drawable.ic_invitation_guide1, R.drawable.ic_invitation_guide2,
                R.drawable.ic_invitation_guide3 };
    }

    private int[] getTitleIds() {
        return new int[] { R.string.invitation_guide_title1, R.string.invitation_guide_title2,
                R.string.invitation_guide_title3 };
    }

    private int[] getDescribeIds() {
        return new int[] { R.string.invitation_guide_describe1, R.string.invitation_guide_describe2,
                R.string.invitation_guide_describe3 };
    }

    /**
     * Needs pointsLayout set first because it adds one dot per page. The count comes from the
     * image array, so the title and description arrays must be at least as long.
     */
    private void initPages() {
        pageViews = new ArrayList<View>();
        int[] imageIds = getImageIds();
        int[] titleIds = getTitleIds();
        int[] describeIds = getDescribeIds();
        LayoutInflater inflater = LayoutInflater.from(this);

        int count = imageIds.length;
        for (int i = 0; i < count; i++) {
            View itemView = inflater.inflate(R.layout.invitation_guide_viewpager_item, null);
            ImageView frontImageView = (ImageView) itemView.findViewById(R.id.frontImageView);
            // The page title and the activity title are both looked up with an id from the
            // com.zxinglib R class, so the item layout and the activity layout must declare that
            // id.
            TextView itemTitleTextView = (TextView) itemView.findViewById(com.zxinglib.R.id.titleTextView);
            TextView describeTextView = (TextView) itemView.findViewById(R.id.describeTextView);

            frontImageView.setImageResource(imageIds[i]);
            itemTitleTextView.setText(titleIds[i]);
            describeTextView.setText(describeIds[i]);
            if (Constants.isGuideFontUsed()) {
                itemTitleTextView.setTypeface(typeface);
                describeTextView.setTypeface(typeface);
            }

            pageViews.add(itemView);

            // Each dot is 10 by 10 dp with 5 dp margins on both sides and starts disabled;
            // onCreate enables dot 0.
            View pointView = new View(this);
            pointView.setBackgroundDrawable(getResources().getDrawable(R.drawable.invitation_point_background));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.dpToPx(10), Utility.dpToPx(10));
            lp.leftMargin = Utility.dpToPx(5);
            lp.rightMargin = Utility.dpToPx(5);
            pointView.setLayoutParams(lp);
            pointView.setEnabled(false);
            pointsLayout.addView(pointView);
        }
    }

    private List<View> pageViews;

    class InvitationGuidePagerAdapter extends PagerAdapter {
        public int getCount() {
            return pageViews.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Only detaches the view; it stays cached in pageViews for reuse.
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
        setContentView(R.layout.activity_invitation_guide);
        titleTextView = (TextView) findViewById(com.zxinglib.R.id.titleTextView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        middleButton = (Button) findViewById(R.id.middleButton);
        skipButton = (Button) findViewById(R.id.skipButton);
        if (Constants.isGuideFontUsed()) {
            titleTextView.setTypeface(typeface);
            middleButton.setTypeface(typeface);
            skipButton.setTypeface(typeface);
        }
        middleButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // button tags: 560 = next page, 561 = skip, 562 = finish
        skipButton.setTag(561);
        middleButton.setTag(560);
        middleButton.setText(R.string.guide_next);
        // Called after pointsLayout is found and before the adapter is created, because the
        // adapter reads pageViews and the dot update below needs the dots to exist.
        initPages();
        InvitationGuidePagerAdapter adapter = new InvitationGuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Enables dot 0 for the starting page directly instead of waiting for a selection
        // callback.
        pointsLayout.getChildAt(currentPage).setEnabled(true);
        viewPager.setCurrentItem(0);
        SettingsUtility.saveGuideSetting(this, "key.invitation.guide.", false);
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
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 561:
            case 562:
                finish();
                break;
            case 560:
                // Scrolls smoothly to currentPage + 1. On the last page the middle button holds
                // the finish tag, so this case does not run there.
                viewPager.setCurrentItem(currentPage + 1, true);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the enabled dot, then updates the buttons. With three pages, selecting position 2
     * disables the previous dot, enables dot 2, gives the middle button the finish tag and start
     * text, and hides skip. Positions 0 and 1 restore the next tag and text and show skip.
     */
    public void onPageSelected(int position) {
        pointsLayout.getChildAt(currentPage).setEnabled(false);
        pointsLayout.getChildAt(position).setEnabled(true);
        currentPage = position;
        if (position == pageViews.size() - 1) {
            middleButton.setTag(562);
            middleButton.setText(R.string.guide_start);
            skipButton.setVisibility(View.GONE);
        } else {
            middleButton.setTag(560);
            middleButton.setText(R.string.guide_next);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
