// Stand-in for the zxing module's com.zxing.activity.CaptureActivity (the camera QR scanner). There is no camera
// here: the text a run hands to handleDecode() is returned as this screen's result, as a decoded code would be.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

public abstract class CaptureActivity extends Activity {
    public abstract String getExtraUrlKey();

    public abstract int getLayoutID();

    public abstract Intent getAlbumsIntent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
    }

    /** Finishes the scan with the decoded text. */
    public void handleDecode(String result) {
        Bundle bundle = new Bundle();
        putBundle(result, bundle);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    protected void putBundle(String result, Bundle bundle) {
        bundle.putString(getExtraUrlKey(), result);
    }

    /** True when the decoded text is a web address. */
    protected boolean getUrl(String result) {
        return URLUtil.isNetworkUrl(result);
    }
}
