/*
 * Shows the user's stored face image and lets them set or replace it with a new photo. On creation
 * it inflates face_unlock into emptyContainer, wires the buttons and loads the current face under
 * loader id 577. Taking a photo first requests storage and camera permissions through
 * RxPermissions, then starts PhotographyActivity; the returned path is uploaded as a create (578)
 * or an update (579) depending on isSet from the earlier load. All three loads share one callback
 * that shows a progress indicator keyed by loader id when the loader is created and dismisses it
 * when it finishes, then swaps the placeholder for the face image.
 */
package com.calterio.weiju.ui.account;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.lite.FaceLoader;
import com.calterio.weiju.ui.activity.ActivityManager;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FaceUnlockActivity extends BaseActivity {
    /**
     * Request code for PhotographyActivity; the photo is uploaded only when this comes back with
     * TAKE_PHOTO_RESULT.
     */
    public static final int TAKE_PHOTO_REQUEST = 0x101;

    public static final int TAKE_PHOTO_RESULT = 0x102;

    /**
     * Intent extra key under which the result carries the photo's file path.
     */
    public static final String TAKE_PHOTO_PATH = "photo_path";

    private ImageView faceImageView;

    private ImageView noneFaceImageView;

    private TextView emptyTipTextView;

    /**
     * True once the server reports an existing face or a create succeeds; it chooses update over
     * create for the next photo.
     */
    private boolean isSet;

    /**
     * Subscription for the pending permission request, disposed in onStop.
     */
    private Disposable disposable;

    private void addOtherView() {
        LayoutInflater inflater = this.getLayoutInflater();
        View faceView = inflater.inflate(R.layout.face_unlock, null);
        // emptyContainer must already be in the content view, so this runs after super.onCreate
        // and before init looks up the inflated views.
        ViewGroup emptyContainer = (ViewGroup) findViewById(R.id.emptyContainer);
        emptyContainer.addView(faceView);
    }

    private void init() {
        Button takePhotoButton = (Button) findViewById(R.id.takePhotoButton);
        Button selectPhotoButton = (Button) findViewById(R.id.selectPhotoButton);
        faceImageView = (ImageView) findViewById(R.id.faceImageView);
        noneFaceImageView = (ImageView) findViewById(R.id.noneFaceImageView);
        emptyTipTextView = (TextView) findViewById(R.id.emptyTipTextView);
        // The activity itself is the listener; clicks other than takePhotoButton, including
        // selectPhotoButton, fall through to the base class onClick.
        takePhotoButton.setOnClickListener(this);
        selectPhotoButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_face_unlock_title);
        addOtherView();
        init();
        getFaceDetail();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.takePhotoButton) {
            // RxPermissions emits one Boolean for the combined request, true only when all three
            // permissions are granted.
            disposable = new RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                Intent intent = new Intent(FaceUnlockActivity.this, PhotographyActivity.class);
                                startActivityForResult(intent, TAKE_PHOTO_REQUEST);
                            } else {
                                // When any permission is denied, the user is sent to the
                                // permission screen instead of the camera.
                                ActivityManager.instance().jumpToPermissionActivity();
                            }
                        }
                    });
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result from PhotographyActivity is ignored and nothing
        // is uploaded.
        if (requestCode == TAKE_PHOTO_REQUEST && resultCode == TAKE_PHOTO_RESULT) {
            String path = data.getStringExtra(TAKE_PHOTO_PATH);
            ELOG.logInfoMessage("BaseLoader", path + "isSet" + isSet);
            if (isSet) {
                updateFace(path);
            } else {
                createFace(path);
            }
        }
    }

    private void getFaceDetail() {
        // Destroy-then-init makes a repeated call run a fresh load instead of redelivering a
        // cached result.
        getLoaderManager().destroyLoader(577);
        Bundle bundle = new Bundle();
        getLoaderManager().initLoader(577, bundle, mLoaderCallback);
    }

    private void createFace(String path) {
        getLoaderManager().destroyLoader(578);
        Bundle bundle = new Bundle();
        bundle.putString("extra.path", path);
        getLoaderManager().initLoader(578, bundle, mLoaderCallback);

    }

    private void updateFace(String path) {
        getLoaderManager().destroyLoader(579);
        Bundle bundle = new Bundle();
        bundle.putString("extra.path", path);
        getLoaderManager().initLoader(579, bundle, mLoaderCallback);
    }

    private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallback = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            // The progress indicator is keyed by loader id so that each dismissProgress in
            // onLoadFinished closes the matching one.
            ProgressUtility.showProgress(FaceUnlockActivity.this, id);
            return new FaceLoader(FaceUnlockActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            FaceLoader echoLoader = (FaceLoader) loader;
            switch (loader.getId()) {
                case 577:
                    ProgressUtility.dismissProgress(loader.getId());
                    if (result.isLocalCode()) {
                        isSet = true;
                        noneFaceImageView.setVisibility(View.INVISIBLE);
                        faceImageView.setVisibility(View.VISIBLE);
                        emptyTipTextView.setVisibility(View.INVISIBLE);
                        // Displays the first URL in the returned face info list.
                        ImageLoaderManager.displayImage(echoLoader.getFaceInfo().getUrl_list().get(0), faceImageView, ImageLoaderManager.ImageCategory.IMAGE);
                    } else {
                        // A failed detail load is treated as no face set: the placeholder is shown
                        // and the next photo is sent as a create.
                        isSet = false;
                        noneFaceImageView.setVisibility(View.VISIBLE);
                        faceImageView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 578:
                    ProgressUtility.dismissProgress(loader.getId());
                    if (result.isLocalCode()) {
                        noneFaceImageView.setVisibility(View.INVISIBLE);
                        faceImageView.setVisibility(View.VISIBLE);
                        emptyTipTextView.setVisibility(View.INVISIBLE);
                        ImageLoaderManager.displayImage(echoLoader.getFaceInfo().getUrl_list().get(0), faceImageView, ImageLoaderManager.ImageCategory.IMAGE);
                        // Set only after a successful create, so later photos go through the
                        // update path.
                        isSet = true;
                    } else {
                        ToastUtility.showToast(FaceUnlockActivity.this, result.getMessage());
                    }
                    break;
                case 579:
                    ProgressUtility.dismissProgress(loader.getId());
                    if (result.isLocalCode()) {
                        noneFaceImageView.setVisibility(View.INVISIBLE);
                        faceImageView.setVisibility(View.VISIBLE);
                        emptyTipTextView.setVisibility(View.INVISIBLE);
                        ImageLoaderManager.displayImage(echoLoader.getFaceInfo().getUrl_list().get(0), faceImageView, ImageLoaderManager.ImageCategory.IMAGE);
                    } else {
                        ToastUtility.showToast(FaceUnlockActivity.this, result.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
        }
    };

    @Override
    public void onStop() {
        // Disposing the subscription stops a late permission result from starting the camera
        // screen after the activity has stopped.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // All three loaders are destroyed so none delivers a result into this activity's views
        // after destruction.
        getLoaderManager().destroyLoader(577);
        getLoaderManager().destroyLoader(578);
        getLoaderManager().destroyLoader(579);
        super.onDestroy();
    }
}
