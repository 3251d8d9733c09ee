/*
 * Specialises the zxing CaptureActivity scanner with its own layout, URL extra key and an album
 * picker opened without a camera option. After a scan, putBundle sorts the decoded text into a
 * type and a payload string. Launches and back navigation get the app's transition animations when
 * these are enabled.
 */
package com.calterio.weiju.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.localalbum.AlbumSingleSelectedActivity;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.UrlUtility;
import com.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class WeijuCaptureActivity extends CaptureActivity {

    /**
     * These are the bundle keys and type codes written by putBundle. A type taken from the scanned
     * query is copied as given, so it need not be one of these codes.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_DEVICEID = "1";
    public static final String TYPE_UNLOCK = "2";
    public static final String TYPE_URL = "3";
    public static final String TYPE_BIND = "4";
    public static final String TYPE_UNKNOW = "0";
    public static final String EXTRA_STR = "str";

    @Override
    public String getExtraUrlKey() {
        return "com.cynonex.weiju.url";
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_custom_capture;
    }
    
    @Override
    public Intent getAlbumsIntent() {
    	Intent intent = new Intent(this,AlbumSingleSelectedActivity.class);
    	intent.putExtra("com.cynonex.weiju.has.camera", false);
    	return intent;
    }

    
    @Override
	protected void putBundle(String result, Bundle bundle) {
		super.putBundle(result, bundle);
		try {
			// For example, a result whose query holds type=2 and str=abc gives type 2 and str abc.
			// Without a type parameter, text that getUrl accepts gets type 3 and anything else
			// gets type 0, both with the whole text as str.
			Map<String, String> map = UrlUtility.parseQueryParams(result);
			String type = map.get(EXTRA_TYPE);
			if (type != null && !type.isEmpty()) {
				bundle.putString(EXTRA_TYPE, type);
				bundle.putString(EXTRA_STR, map.get(EXTRA_STR));
			} else if (getUrl(result)) {
				bundle.putString(EXTRA_TYPE, TYPE_URL);
				bundle.putString(EXTRA_STR, result);
			} else {
				bundle.putString(EXTRA_TYPE, TYPE_UNKNOW);
				bundle.putString(EXTRA_STR, result);
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding error, only the entries from super.putBundle remain in the bundle.
			e.printStackTrace();
		}
	}
    
    @Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (Constants.isTransitionAnimationEnabled()) {
			overridePendingTransition(R.anim.a1, R.anim.a2);
		}
	}
    @Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (Constants.isTransitionAnimationEnabled()) {
			overridePendingTransition(R.anim.a3, R.anim.a4);
		}
	}
}
