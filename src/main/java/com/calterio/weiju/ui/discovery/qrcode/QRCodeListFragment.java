/*
 * Shows the user's unlock QR codes in a grid and lets the user create, share and delete them. A
 * hidden placeholder entry sits at index 0 whenever the list has items, and it acts as the
 * "create" cell. Creating, deleting and loading the list each run through the activity's
 * LoaderManager under a fixed id (593, 594, 595). All three are routed to mQRCodeLoaderCallbacks,
 * which updates mList and then refreshes the adapter. Success and failure dialogs call back into
 * callback(), which retries creation, shares the saved PNG or dismisses the dialog.
 */
package com.calterio.weiju.ui.discovery.qrcode;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.guide.InvitationGuideActivity;
import com.calterio.weiju.loader.lite.UnlockQrcodeLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.animation.Rotate3dAnimation;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.discovery.invitation.CreatingDialog;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewFailedDialog;
import com.calterio.weiju.ui.discovery.invitation.InvitationNewOKDialog;
import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.ToastUtility;
import com.calterio.weiju.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QRCodeListFragment extends Fragment implements DialogCallback, View.OnClickListener {
    
    public static final String TAG = QRCodeListFragment.class.getCanonicalName();
    
    private GridView mGridView;
    
    /**
     * The same list object is handed to the adapter in initData, so every handler that changes it
     * must then call mAdapter.notifyDataSetChanged(). When it has items, index 0 holds an empty
     * placeholder and real codes start at index 1.
     */
    private List<UnlockQrcodeInfo> mList;
    
    private QRCodeListAdapter mAdapter;
    
    /**
     * Grid positions are used directly as indexes into mList, so position 0 is the placeholder
     * cell.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Tapping the placeholder starts a create request instead of opening an item.
            if (position == 0) {
                createAddDataLoader();
            } else {
                UnlockQrcodeInfo info = mList.get(position);
                // Only codes still inside their expiry time can be shown for sharing; expired ones
                // just get a toast.
                if(DateUtility.isNotExpired(info.getExpired_time())){
                    showOkDialog(info,getString(R.string.discovery_item_qrcode));
                }else{
                    ToastUtility.showToast2(getActivity(), R.string.discovery_invitation_expired);
                }
                
            }
        }
    };
    
    /**
     * Returning false for the placeholder lets the grid treat the long press as unhandled, so the
     * create cell can never be deleted.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position == 0) {
                return false;
            } else {
                UnlockQrcodeInfo info = (UnlockQrcodeInfo)mList.get(position);
                showDeleteDialog(info);
                return true;
            }
        }
    };
    
    /**
     * Holds the success dialog that was shown last; the share callback and the flip animation all
     * read it, so they act on whichever dialog replaced it most recently.
     */
    private QRCodeNewOKDialog mNewOKDialog;
    
    private InvitationNewFailedDialog mNewFailedDialog;
    
    private CreatingQRCodeDialog mCreatingDialog;
    
    /**
     * Loader ids 593 (create), 594 (delete) and 595 (load list) are shared with the methods that
     * start them, so the ids must match on both sides.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mQRCodeLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
        
        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            switch (id) {
                // Only a create request shows a progress dialog, and it is shown before the loader
                // is returned; handleAddData dismisses it.
                case 593:{
                    mCreatingDialog = new CreatingQRCodeDialog();
                    mCreatingDialog.show(getChildFragmentManager(), CreatingDialog.TAG);
                    return new UnlockQrcodeLoader(getActivity(), args);
                }
                case 594:{
                    return new UnlockQrcodeLoader(getActivity(), args);
                }
                case 595:{
                    return new UnlockQrcodeLoader(getActivity(), args);
                }
            }
            // Any other id gets no loader.
            return null;
        }
        
        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
            // A result can arrive after the fragment has been detached; without an activity there
            // is no LoaderManager or dialog host, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            // Each loader is destroyed as soon as it delivers, so the next request with the same
            // id starts a fresh load instead of redelivering this result.
            getActivity().getLoaderManager().destroyLoader(loader.getId());
            
            switch (loader.getId()) {
                case 593: {
                    handleAddData((UnlockQrcodeLoader)loader, data);
                    break;
                }
                case 594: {
                    handleDeleteData((UnlockQrcodeLoader)loader, data);
                    break;
                }
                case 595: {
                    handleLoadNewestData((UnlockQrcodeLoader)loader, data);
                    break;
                }
            }
            
            // The guide is considered only when the grid has content, which includes the
            // placeholder.
            if (!mList.isEmpty()) {
                checkForGuide();
            }
        }
        
        // On success the new code is put right after the placeholder, so it appears first among
        // the real items, and a success dialog is shown. On failure a retry dialog is shown.
        private void handleAddData(UnlockQrcodeLoader loader, WeijuResult data) {
            if (mCreatingDialog != null) {
                mCreatingDialog.dismiss();
            }
            
            if (data.isLocalCode()) {
                // Given an empty list, the placeholder is added first and then the new code, so
                // the list becomes [placeholder, new] and the index-0 rule still holds.
                if (mList.size() > 1) {
                    mList.add(1, loader.getUnlockQrcode());
                } else {
                    UnlockQrcodeInfo emptyInfo = new UnlockQrcodeInfo();
                    mList.add(emptyInfo);
                    mList.add(loader.getUnlockQrcode());
                }
                mAdapter.notifyDataSetChanged();
                
                // This overload passes no image name, unlike the one used when tapping an existing
                // item.
                showOkDialog(loader.getUnlockQrcode());
            } else {
                String errorMsg;
                // Code 521 gets a fixed local message; any other failure shows the message carried
                // by the result.
                if (data.getCode() == 521) {
                    errorMsg = getString(R.string.discovery_invitation_new_failed);
                } else {
                    errorMsg = data.getMessage();
                }
                Bundle args = new Bundle();
                args.putString("com.cynonex.weiju.title", errorMsg);
                
                // The dialog's callback reaches callback() with flag 262, which starts the create
                // loader again.
                mNewFailedDialog = InvitationNewFailedDialog.newInstance(args);
                mNewFailedDialog.show(getChildFragmentManager(), InvitationNewFailedDialog.TAG);
                mNewFailedDialog.setCallback(QRCodeListFragment.this);
                
                handleErrors(data);
            }
        }
        
        // On success the entry whose id matches the loader's deleted id is removed.
        private void handleDeleteData(UnlockQrcodeLoader loader, WeijuResult data) {
            if (data.isLocalCode()) {
                Log.i("qrdebug", "" +loader.getDeletedId());
                if (mList != null) {
                    int inviIndex = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getId() == loader.getDeletedId()) {
                            inviIndex = i;
                            break;
                        }
                    }
                    mList.remove(inviIndex);
                    // If only the placeholder is left, the list is emptied so the grid switches to
                    // its empty view. For example, deleting the last code from [placeholder, A]
                    // leaves [placeholder], which becomes [].
                    if (mList.size() == 1) {
                        mList.clear();
                    }
                }
                mAdapter.notifyDataSetChanged();
                
                ToastUtility.showToast(getActivity(), R.string.discovery_general_delete_success);
            }
        }
        
        // The loaded page replaces the whole list, and the placeholder is put back at index 0 only
        // if at least one code came back.
        private void handleLoadNewestData(UnlockQrcodeLoader loader, WeijuResult data) {
            if (data.isLocalCode()) {
                mList.clear();
                mList.addAll(loader.getQrcodeList());
                if (mList.size() > 0) {
                    UnlockQrcodeInfo circleDiary = new UnlockQrcodeInfo();
                    mList.add(0, circleDiary);
                }
                
                mAdapter.notifyDataSetChanged();
            } else {
                // This reads the loader's own result field rather than the data argument.
                handleErrors(loader.result);
            }
        }
        
        // Failure details are toasted only when debug reporting is on; otherwise the user sees
        // nothing here.
        private void handleErrors(WeijuResult data) {
            if (Constants.isDebugReporting()) {
                ToastUtility.showToast(getActivity(), data.getMessage());
            }
        }
        
        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {
            
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from a container are not applied
        // to the root view.
        View view = inflater.inflate(R.layout.invitation_gridview, null);
        mGridView = (GridView)view.findViewById(R.id.invitationGridview);
        
        // The grid shows this view automatically whenever the adapter is empty, which is why a
        // list holding only the placeholder gets cleared.
        View emptyView = view.findViewById(R.id.emptyView);
        emptyView.setBackgroundDrawable(null);
        mGridView.setEmptyView(emptyView);
        
        ((ImageView)emptyView.findViewById(R.id.emptyTipImageView)).setImageResource(R.drawable.ic_invitation_empty);
        ((TextView)emptyView.findViewById(R.id.emptyTipTextView)).setText(R.string.discovery_invitation_empty_tip);
        
        TextView tryTextView = (TextView)emptyView.findViewById(R.id.tryTextView);
        tryTextView.setText(R.string.discovery_invitation_try);
        tryTextView.setVisibility(View.VISIBLE);
        // The tag is how onClick tells which view was clicked; 274 starts a create request.
        tryTextView.setTag(274);
        tryTextView.setOnClickListener(this);
        
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // initData must run before any loader is started, because every loader result writes to
        // mList and mAdapter.
        initData();
        
        // The count and offset arguments go no further than the method signature; the loader is
        // started with an empty Bundle.
        createNewestDataLoader(0, 0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * The guide activity opens only if guides are enabled on first entry and either the stored
     * per-guide flag is true or guides are forced on. The stored setting is cast to Boolean, so it
     * must be stored as one.
     */
    private void checkForGuide() {
        if (Constants.isGuideShownOnFirstEntry()
            && (((Boolean)SettingsUtility.getGuideSetting(getActivity(), "key.invitation.guide.")) || Constants.isGuideAlwaysShown())) {
            Intent intent = new Intent(getActivity(), InvitationGuideActivity.class);
            startActivity(intent);
        }
    }
    
    /**
     * Creates the shared list and adapter and wires up both click listeners; both mGridView (set
     * in onCreateView) and the activity must exist by now.
     */
    private void initData() {
        mList = new ArrayList<UnlockQrcodeInfo>();
        
        mAdapter = new QRCodeListAdapter(getActivity(), mList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setOnItemLongClickListener(mOnItemLongClickListener);
    }
    
    private void showDeleteDialog(UnlockQrcodeInfo item) {
        ConfirmDialog deleteDialog = Utility.createConfirmDialog(getActivity(), getString(R.string.common_confirm_clear_invitation),
            item);
        // The selected item is passed into the confirm dialog and comes back as data, so the
        // callback deletes the item that was long-pressed.
        deleteDialog.setCallback(new DialogCallback() {
            
            @Override
            public void callback(View contentView, int flag, Object data) {
                // 265 is the confirm flag. The delete request carries only the item id under
                // "extra.qrcode.id".
                if (flag == 265) {
                    UnlockQrcodeInfo info = (UnlockQrcodeInfo)data;
                    if (info == null) {
                        return;
                    }
                    // Destroying first makes initLoader build a new loader with these arguments
                    // instead of reusing an old delete loader and its result.
                    getActivity().getLoaderManager().destroyLoader(594);
                    Bundle args = new Bundle();
                    args.putInt("extra.qrcode.id", info.getId());
                    getActivity().getLoaderManager().initLoader(594, args,
                        mQRCodeLoaderCallbacks);
                }
            }
        });
        deleteDialog.show();
    }
    
    /**
     * Handles callbacks from the dialogs this fragment shows. The data argument carries the
     * dialog's tag, so it is checked against the expected tag before acting.
     */
    @Override
    public void callback(View contentView, int flag, Object data) {
        switch (flag) {
            case 262: {
                if (InvitationNewFailedDialog.TAG.equals(data)) {
                    createAddDataLoader();
                }
                break;
            }
            // 259 from the success dialog shares the QR image. The file is expected at the QR
            // directory plus "<id>_<effect_time>.png"; for example, id 12 with effect time 1700
            // gives "<dir>12_1700.png".
            case 259: {
                if (InvitationNewOKDialog.TAG.equals(data)) {
                    final UnlockQrcodeInfo info = mNewOKDialog.getInfo();
                    String content = FileStorageUtility.getQrcodeDirectory() + info.getId() + "_" + info.getEffect_time() + ".png";
                
                    // Below Android 11 the file is first scanned into the media store, and the
                    // content URI from the scan is shared once the scan completes. The dialog is
                    // dismissed only then, inside the scan callback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        MediaScannerConnection
                                .scanFile(getActivity().getApplication(), new String[]{content}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        mNewOKDialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        intent.setType("image/*");
                                        Intent chooser = Intent.createChooser(intent, "二维码邀请");
                                        startActivity(chooser);
                                    }
                                });
                    } else {
                        // From Android 11 on, a FileProvider URI is built for the same path under
                        // the app's provider authority, and the share starts right away.
                        File imagePath = new File(content);
                        Uri uri = FileProvider.getUriForFile(getContext(), "com.calterio.weiju2.fileProvider", imagePath);
                        mNewOKDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "二维码邀请"));
                    }
                }
                break;
            }
            // 264 from the success dialog simply closes it.
            case 264: {
                if (InvitationNewOKDialog.TAG.equals(data)) {
                    mNewOKDialog.dismiss();
                }
                break;
            }
        }
    }
    
    /**
     * Does nothing when detached. Otherwise it restarts loader 593 with empty arguments;
     * destroying first keeps initLoader from returning the result of a finished create.
     */
    protected void createAddDataLoader() {
        if (getActivity() == null) {
            return;
        }

        // Without this destroy, a second tap on the create cell would reuse the finished loader
        // instead of creating another code.
        getActivity().getLoaderManager().destroyLoader(593);
        Bundle args = new Bundle();

        getActivity().getLoaderManager().initLoader(593, args, mQRCodeLoaderCallbacks);
    }
    
    /**
     * Same restart pattern as createAddDataLoader, applied to loader 595, which fills the list.
     */
    protected void createNewestDataLoader(int count, int offset) {
        if (getActivity() == null) {
            return;
        }
        getActivity().getLoaderManager().destroyLoader(595);
        Bundle args = new Bundle();

        
        getActivity().getLoaderManager().initLoader(595, args,
            mQRCodeLoaderCallbacks);
    }
    
    @Override
    public void onClick(View view) {
        // Each view routed here must carry an Integer tag, or the cast fails.
        int flag = (Integer)view.getTag();
        switch (flag) {
            case 274: {
                createAddDataLoader();
                break;
            }
        }
    }
    
    // ---- Render
    private void applyRotation(int tag, float start, float end) {
        // Starts the first half of a flip on the success dialog's view, rotating from start to end
        // degrees about the view's center. When it ends, DisplayNextView posts SwapViews with the
        // same tag to run the second half.
        ELOG.logInfoMessage(TAG, "applyRotation tag " + tag);
        final View view = mNewOKDialog.getView();
        
        // Find the center of the container
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 450.0f, true);
        // Each half of the flip lasts 300 ms and keeps its final transform; the first half
        // accelerates and the second half, in SwapViews, decelerates.
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(tag));
        
        view.startAnimation(rotation);
    }
    
    /**
     * Builds a new success dialog each time and replaces mNewOKDialog with it, so later callbacks
     * act on this dialog.
     */
    private void showOkDialog(UnlockQrcodeInfo info) {
        ELOG.logInfo(TAG, "show ok dialog");
        
        mNewOKDialog = new QRCodeNewOKDialog();
        mNewOKDialog.setOnItemClickListener(null);
        mNewOKDialog.setCallback(this);
        
        mNewOKDialog.setInvitation(info);
        mNewOKDialog.show(getChildFragmentManager(), InvitationNewOKDialog.TAG);
    }
    /**
     * Same as the single-argument version, but also passes the image name to the dialog; used when
     * opening an existing code from the grid.
     */
    private void showOkDialog(UnlockQrcodeInfo info,String imageName) {
        ELOG.logInfo(TAG, "show ok dialog");
        
        mNewOKDialog = new QRCodeNewOKDialog();
        mNewOKDialog.setOnItemClickListener(null);
        mNewOKDialog.setCallback(this);
        
        mNewOKDialog.setInvitation(info,imageName);
        mNewOKDialog.show(getChildFragmentManager(), InvitationNewOKDialog.TAG);
    }
    
    /**
     * This class listens for the end of the first half of the animation. It
     * then posts a new action that effectively swaps the views when the
     * container is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int tag;
        
        private DisplayNextView(int tag) {
            this.tag = tag;
        }
        
        @Override
        public void onAnimationStart(Animation animation) {
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting to the view runs the swap after this animation callback returns rather than
            // inside it.
            mNewOKDialog.getView().post(new SwapViews(tag));
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
    
    /**
     * Runs the second half of the flip. The tag chooses the direction: 259 finishes toward the
     * front face, and 264 goes back.
     */
    private final class SwapViews implements Runnable {
        private final int tag;
        
        public SwapViews(int tag) {
            this.tag = tag;
        }
        
        @Override
        public void run() {
            // For tag 259 the face is switched with setVisibleFace(false), and the dialog then
            // turns from 270 to 360 degrees about the front view's center.
            if (tag == 259) {
                final View front = mNewOKDialog.getFrontView();
                
                float centerX = front.getWidth() / 2.0f;
                float centerY = front.getHeight() / 2.0f;
                // A view that has not been laid out reports zero size, so it is measured without
                // limits to get a usable center. For example, a measured size of 300 by 400 gives
                // a center of 150 by 200.
                if (centerX == 0 || centerY == 0) {
                    front.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    centerX = front.getMeasuredWidth() / 2.0f;
                    centerY = front.getMeasuredHeight() / 2.0f;
                }
                
                mNewOKDialog.setVisibleFace(false);
                final Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 450.0f, false);
                
                rotation.setDuration(300);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                
                mNewOKDialog.getView().startAnimation(rotation);
                
                return;
            } else if (tag == 264) {
                final View tmpBackView = mNewOKDialog.getBackView();
                float centerX = tmpBackView.getWidth() / 2.0f;
                float centerY = tmpBackView.getHeight() / 2.0f;
                if (centerX == 0 || centerY == 0) {
                    tmpBackView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    centerX = tmpBackView.getMeasuredWidth() / 2.0f;
                    centerY = tmpBackView.getMeasuredHeight() / 2.0f;
                }
                
                // The face is switched before the rotation starts, while the view is still
                // edge-on.
                mNewOKDialog.setVisibleFace(true);
                final Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 450.0f, false);
                
                rotation.setDuration(300);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                
                mNewOKDialog.getView().startAnimation(rotation);
                
                return;
            }
        }
    }
    
}
