/*
 * Base activity that swaps the back-press exit transition for the a3/a4 animation pair when
 * Constants turns transition animations on.
 */
package com.calterio.weiju.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.Constants;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AnimationActivity extends LifeCycleActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed() so that it replaces the transition of the
        // finish that call starts.
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a3, R.anim.a4);
        }
    }
}
