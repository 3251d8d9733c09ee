/*
 * Sets up a full-screen image pager whose page count and image addresses come from overridable
 * hooks, with zero pages by default. onCreate wires the back button and page-change forwarding and
 * shows or hides the bottom bar. It then calls initData, which builds the adapter; subclasses fill
 * their data first and then call the base. Each page creates an ImageView on demand and loads it
 * through the shared image loader, prefixing local paths with a file scheme.
 */
package com.calterio.weiju.ui.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.weiju.loader.ImageLoaderManager;
import com.cynonex.weiju.R;

/**
 * 大图浏览的基类：左右翻页显示 count() 张图片（地址由 getUrl 给出），顶部标题，底部信息栏。
 * 子类在 initData() 里先准备好数据再调用 super.initData()。
 */
public class ImageBaseActivity extends Activity {
    protected ViewPager mViewPager;
    protected PagerAdapter mAdapter;
    protected View mBottomActionbar;
    protected TextView mTitleTextView;

    /**
     * Zero by default, so the base class on its own shows an empty pager.
     */
    protected int count() {
        return 0;
    }

    protected String getUrl(int position) {
        return null;
    }

    /**
     * When true, getUrl values without a scheme are treated as file paths.
     */
    protected boolean isLocal() {
        return false;
    }

    protected boolean enableBottomActionbar() {
        return true;
    }

    /**
     * Called for each page the pager settles on; empty here.
     */
    protected void onPageSelected(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mBottomActionbar = findViewById(R.id.bottomContainer);
        mTitleTextView = (TextView) findViewById(R.id.imageTitleTextView);
        // Decided once at creation; later changes to the hook's answer have no effect.
        mBottomActionbar.setVisibility(enableBottomActionbar() ? View.VISIBLE : View.GONE);
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Qualified call to reach the activity hook, since the listener has its own
                // onPageSelected.
                ImageBaseActivity.this.onPageSelected(position);
            }
        });
        initData();
    }

    /** Puts the pages on the pager; count() and getUrl() must work from here on. */
    protected void initData() {
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return count();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageBaseActivity.this);
                String url = getUrl(position);
                if (isLocal() && url != null && !url.contains("://")) {
                    url = "file://" + url;
                }
                ImageLoaderManager.displayImage(url, imageView, ImageLoaderManager.ImageCategory.IMAGE);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so
                // new counts or urls show up.
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mAdapter);
    }
}
