/*
 * Extends BaseActivity with list-screen actions. It adds clear and read icon buttons tagged 257
 * and 276, which onClick routes to the onClear and onRead hooks, plus a text button placed in the
 * top action bar. The read button's visibility follows isRead; it is set in initOperationView and
 * refreshed by notifyUI. Subclasses override isRead, isClear, getSaveKey, onClear and onRead,
 * whose defaults return false or an empty string or do nothing.
 */
package com.calterio.weiju.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.Utility;

public class ListBaseActivity extends BaseActivity {
	protected ImageView mReadImageView;

	protected ImageView addViewClear() {
		return addViewButton(257, R.drawable.ic_clear, this);
	}

	protected ImageView addViewRead() {
		return addViewButton(276, R.drawable.ic_read, this);
	}
	
	/**
	 * Adds a 53 dp wide text button, with 10 dp top and bottom margins and a 2 dp left margin,
	 * straight into the top action bar. That bar must be a RelativeLayout for the cast to succeed.
	 */
	protected Button addAllCancelButton(Object action, final int id,
			final View.OnClickListener listener) {
		final Button button = new Button(this);
		button.setText(id);
		button.setTextColor(getResources().getColorStateList(R.drawable.textcolor_white));
		button.setBackgroundResource(R.drawable.bg_frame_transparent_with_white_corners);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setTag(action);
		button.setOnClickListener(listener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Utility.dpToPx(53), RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = Utility.dpToPx(10);
		params.bottomMargin = Utility.dpToPx(10);
		params.leftMargin = Utility.dpToPx(2);
		RelativeLayout baseContainer = ((RelativeLayout) mTopActionbar);
		baseContainer.addView(button, params);
		return button;
	}
	
	protected boolean isRead() {
		return false;
	};
	
	protected  boolean isClear() {
		return false;
	};
	
	protected void initOperationView() {
		// Must run before notifyUI, which reads the mReadImageView set here; the button is added
		// even when it is hidden.
		mReadImageView = addViewButton(276, R.drawable.ic_read, this);
		if(isRead()) {
			mReadImageView.setVisibility(View.VISIBLE);
		} else {
			mReadImageView.setVisibility(View.GONE);
		}
	}
	
	public String getSaveKey() {
		return "";
	}
	
	protected void onClear() {
	}
	
	protected void onRead() {
		
	}
	
	public void notifyUI() {
		if(isRead()) {
			mReadImageView.setVisibility(View.VISIBLE);
		} else {
			mReadImageView.setVisibility(View.GONE);
		}
	} 
	
	   @Override
	    public void onClick(View view) {
	    	// BaseActivity handles the back tag 256 first. The tags here differ from it, so at
	    	// most one branch acts per click.
	    	super.onClick(view);
	        int tag = (Integer) view.getTag();
	        switch (tag) {
	        case 257:
	        	onClear();
	        	break;
	        case 276:
	        	onRead();
	        	break;
	        }
	    }
}
