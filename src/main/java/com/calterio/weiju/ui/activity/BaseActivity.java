/*
 * Supplies a shared action-bar frame for screens. onCreate calls initView, which inflates the
 * layout from getLayoutResID and looks up the title, subtitle, back button and button container. A
 * subclass may return its own layout, but that layout must contain those ids. Buttons are told
 * apart by an Integer tag read in onClick, and tag 256 leads to onBackPressed. Subclasses extend
 * onClick for their own tags. The title and subtitle setters only work after initView has run.
 */
package com.calterio.weiju.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.ProgressUtility;

@SuppressLint("ClickableViewAccessibility")
public class BaseActivity extends AnimationActivity implements View.OnClickListener {
	public static final String TAG = BaseActivity.class.getCanonicalName();

	protected LinearLayout mBaseContainer;
	protected View mTopActionbar;
	protected View mBottomDash;
	protected TextView mTitleTextView;
	protected TextView mSubTitleTextView;
	protected ImageView mBackImageView;
	private boolean scrollEnable = true;

	protected void addBaseView(View view, LinearLayout.LayoutParams params) {
		mBaseContainer.addView(view, params);
	}

	/**
	 * Builds an icon button sized and padded from the action-bar dimen resources and appends it to
	 * mBaseContainer. The action object becomes its tag, so this class's onClick, or a subclass's,
	 * can dispatch on it when the activity is the listener.
	 */
	protected ImageView addViewButton(Object action, int id,
			View.OnClickListener listener) {
		ImageView button = new ImageView(this);
		button.setImageResource(id);
		button.setBackgroundResource(R.drawable.bg_btn_transparent_with_twenty_percent_black_highlight);
		button.setOnClickListener(listener);
		button.setTag(action);
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Resources res = getResources();
		int width = res
				.getDimensionPixelSize(R.dimen.general_actionbar_btn_width);
		int height = res
				.getDimensionPixelSize(R.dimen.general_actionbar_btn_height);
		int padding = res
				.getDimensionPixelSize(R.dimen.general_actionbar_btn_padding);
		button.setPadding(padding, padding, padding, padding);
		addBaseView(button, new LinearLayout.LayoutParams(width, height));
		return button;
	}

	protected void initView() {
		setContentView(getLayoutResID());
		mTopActionbar = findViewById(R.id.topActionbar);
		mBottomDash = findViewById(R.id.bottomDash);
		mTitleTextView = (TextView) findViewById(com.zxinglib.R.id.titleTextView);
		mSubTitleTextView = (TextView) findViewById(R.id.subtitleTextView);
		mBackImageView = (ImageView) findViewById(R.id.backImageView);
		mBaseContainer = (LinearLayout) findViewById(R.id.base_actionbar_container);
		mBackImageView.setOnClickListener(this);
		// 返回按钮的标记
		mBackImageView.setTag(256);
	}

	@Override
	public void onClick(View view) {
		// Every view that uses this activity as its click listener must carry an Integer tag,
		// because the unboxing cast fails on a null tag or any other type.
		int tag = (Integer) view.getTag();
		switch (tag) {

		case 256:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress indicator left open through ProgressUtility when the screen goes
		// away.
		ProgressUtility.dismissProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setSubTitle(CharSequence title) {
		// Each subtitle setter also makes the view visible, so the subtitle only appears once its
		// text or colour has been set.
		mSubTitleTextView.setVisibility(View.VISIBLE);
		mSubTitleTextView.setText(title);
	}
	
	public void setSubTitleColor(int color) {
		mSubTitleTextView.setVisibility(View.VISIBLE);
		mSubTitleTextView.setTextColor(color);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}

	@Override
	public void setTitleColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	@Override
	public void setTitle(int titleId) {
		mTitleTextView.setText(titleId);
	}

	public void setSubTitle(int titleId) {
		mSubTitleTextView.setVisibility(View.VISIBLE);
		mSubTitleTextView.setText(titleId);
	}

	public int getLayoutResID() {
		return R.layout.activity_base_container;
	}
}
