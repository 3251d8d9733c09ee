/*
 * Single-pick variant of the album screen: it hides the preview and send controls, and a tapped
 * file ends the screen at once, returning its path as the result.
 */
package com.calterio.weiju.ui.localalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.Constants;

import java.io.File;

public class AlbumSingleSelectedActivity extends AlbumSelectedActivity {

    @Override
    public void finish() {
        super.finish();

        // The custom exit animation is applied only when transitions are enabled.
        if (Constants.isTransitionAnimationEnabled()) {
            overridePendingTransition(R.anim.a3, R.anim.a4);
        }
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();
        mPreviewTextView.setVisibility(View.INVISIBLE);
        mSendTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAlbumSelected(View view, File file) {
        String path = file.getPath();
        Bundle bundle = new Bundle();
        // The caller reads the path under this key. It is getPath(), not the absolute path.
        bundle.putString("com.cynonex.weiju.url", path);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // setResult runs before finish so the result goes back to the caller.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.discovery_album_selected_title);
    }
}
