/*
 * Loads apartment details through ApartmentDetailLoader and draws the QR code content as a 600x600
 * bitmap. The inflated layout holds progress, error and content views. onCreate attaches the
 * layout and then starts the load. The callback either fills the content view or shows the error
 * view, whose retry button hides itself and restarts the same loader. getQrcode destroys loader
 * 3884 before initLoader, so a retry runs a new load rather than getting the old result again.
 */
package com.calterio.weiju.ui.apartment;

import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApartmentDetailLoader;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.zxing.encoding.EncodeHandler;

public class ApartmentQrcodeActivity extends BaseActivity {
    private View mProgressView;
    private View mErrorView;
    private View mContentView;
    private ImageView mQrcodeImg;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apartment_qrcode_title);


        addContentView();
        getQrcode();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addContentView() {
        ViewGroup emptyContainer = (ViewGroup)findViewById(R.id.emptyContainer);
        // Inflated against emptyContainer for its layout params but not attached yet; it is added
        // at the end of this method, once its views have been looked up.
        View rootPaneView = getLayoutInflater().inflate(R.layout.activity_qrcode, emptyContainer, false);
        mProgressView = rootPaneView.findViewById(R.id.activity_qrcode_progress);
        mErrorView = rootPaneView.findViewById(R.id.activity_qrcode_error);
        mContentView = rootPaneView.findViewById(R.id.activity_qrcode_content);
        mTitleTextView = (TextView) rootPaneView.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView)rootPaneView.findViewById(R.id.subtitleTextView);

        TextView btn  = (TextView)rootPaneView.findViewById(R.id.activity_qrcode_try);
        btn.setTag(274);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button hides itself until the next failure shows it again.
                v.setVisibility(View.GONE);
                getQrcode();
            }
        });

        mQrcodeImg = (ImageView)rootPaneView.findViewById(R.id.activity_qrcode_img);
        emptyContainer.addView(rootPaneView);
    }

    private void getQrcode() {
        getLoaderManager().destroyLoader(3884);
        // The loader is started with an empty bundle.
        Bundle bundle = new Bundle();
        getLoaderManager().initLoader(3884, bundle, mLoaderCallback);
    }

    private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallback = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle bundle) {
            // A progress dialog keyed by the loader id is shown on every load, including retries,
            // and dismissed with the same id in onLoadFinished.
            ProgressUtility.showProgress(ApartmentQrcodeActivity.this, id);
            return new ApartmentDetailLoader(ApartmentQrcodeActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            ApartmentDetailLoader apartmentDetailLoader = (ApartmentDetailLoader) loader;
            ProgressUtility.dismissProgress(loader.getId());
            if (data.isSuccess()) {
                showContents(apartmentDetailLoader.getApartmentInfo());
            } else {
                // On failure a toast is shown and the error view, with its retry button, replaces
                // the progress and content views.
                ToastUtility.showToast(ApartmentQrcodeActivity.this, data.getErrorMessage());
                mProgressView.setVisibility(View.GONE);
                mContentView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                // Found through the activity rather than rootPaneView; this works because
                // rootPaneView was added to emptyContainer in addContentView.
                findViewById(R.id.activity_qrcode_try).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    private void showContents(ApartmentInfo apartmentInfo) {
        String content = apartmentInfo.getQrcode_content();
        ELOG.logInfoMessage("BaseLoader", "qrcode:" + content);
        // The content string is encoded into a 600 by 600 pixel bitmap for the image view.
        Bitmap bitmap =  EncodeHandler.createCode(content,null, 600, 600, null);
        mQrcodeImg.setImageBitmap(bitmap);
        // The content view becomes visible only after the bitmap is set, and it replaces both the
        // progress and error views.
        this.mProgressView.setVisibility(View.GONE);
        this.mErrorView.setVisibility(View.GONE);
        this.mContentView.setVisibility(View.VISIBLE);
        // The community goes in the title and the apartment name in the subtitle.
        this.mTitleTextView.setText(apartmentInfo.getCommunity());
        this.mSubtitleTextView.setText(apartmentInfo.getName());
    }
}
