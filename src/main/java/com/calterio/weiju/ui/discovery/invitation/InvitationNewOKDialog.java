/*
 * Shows a dialog for either a neighbourhood invitation or a temporary unlock password, with its
 * expiry time, plus a share grid as a second face. Tapping the icon plays the invitation audio. It
 * uses a cached local file if one exists, streams from the URL when external storage is
 * unreadable, or starts WaveLoader under id 341 and plays when loading finishes. The loader
 * callbacks, click handling, playback errors and onPause share isLoadingFile and
 * isPlayingAfterLoader, so a finished load only plays if a play is still wanted. Callers set the
 * invitation or password before the dialog resumes; with neither set, onResume dismisses it.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Loader;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.media.AudioPlayer;
import com.calterio.weiju.media.PlaybackListener;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.WaveLoader;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.widget.WaveVisualizer;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.ToastUtility;

import java.io.File;

/**
 * Clickable views carry Integer tags (273, 259, 261, 264), and onClick reports each tag to
 * mCallback, so a caller tells the buttons apart by tag.
 */
public class InvitationNewOKDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = InvitationNewOKDialog.class.getCanonicalName();

    private ImageView mIconImageView;
    private WaveVisualizer mWaveVisualizer;
    private TextView mTipTextView;
    private TextView mContentTextView;
    private TextView mTimeTextView;
    private TextView mKnowTextView;
    private TextView mForwardTextView;

    private TextView mCancelTextView;
    private View mNewOKView;
    private View mShareView;
    private GridView mShareEntryGridView;
    private InvitationShareEntryAdapter mShareEntryAdapter;
    private DialogCallback mCallback;
    private AdapterView.OnItemClickListener mListener;

    private Invitation mInvitation;
    private UnlockPasswordInfo unlockPasswordInfo;
    
    /**
     * Set when a tap asked for playback before a file was ready; onPause and the error-driven
     * reload clear it, so a late load result only stores the path.
     */
    private boolean isPlayingAfterLoader = false;
    /**
     * True while loader 341 is running; a tap in that time only queues playback instead of
     * starting a second load.
     */
    private boolean isLoadingFile = false;
    /**
     * Local path from the last successful load; stays null until then and is checked for existence
     * before reuse.
     */
    private String mWaveFile = null;
    private AudioPlayer mAudioPlayer = null;
    

    private LoaderManager.LoaderCallbacks<WeijuResult> mWaveLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int arg0, Bundle arg1) {
            return new WaveLoader(InvitationNewOKDialog.this.getActivity(), arg1);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {

            // Cleared before the showing check, so a load that ends after the dialog closed does
            // not leave later taps stuck waiting.
            isLoadingFile = false;
            if (InvitationNewOKDialog.this.getDialog() == null || !InvitationNewOKDialog.this.getDialog().isShowing()) {
                // 防止对话框关闭时
                return;
            }
            // Destroying the finished loader means the next initLoader with id 341 runs a new load
            // rather than handing back this result.
            InvitationNewOKDialog.this.getActivity().getLoaderManager().destroyLoader(loader.getId());

            // The isLocalCode branch reads the loaded path from the WaveLoader; any other result
            // shows its message and stops the visualizer that a pending play started.
            if (result.isLocalCode()) {
                WaveLoader waveLoader = (WaveLoader) loader;
                mWaveFile = waveLoader.getWavePath();

                if (isPlayingAfterLoader) {
                    playWave();
                }
            }
            else {
                ToastUtility.showToast2(getActivity(), result.getMessage());

                if (isPlayingAfterLoader) {
                    stopVisualizer();
                }
            }

        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> arg0) {

        }

    };

    private PlaybackListener mWavePlayCallback = new PlaybackListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            stopVisualizer();
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            // The broken player is released so the next play builds a new one instead of reusing
            // it.
            ToastUtility.showToast2(getActivity(), R.string.common_wave_player_fail);
            if (mAudioPlayer != null) {
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            stopVisualizer();

            // Reload with reload=true to fetch the file from the server again, but with autoplay
            // off, so the error does not loop straight back into playback.
            if (FileStorageUtility.isExternalStorageReadable()) {
                // 从服务器重新加载文件
                isPlayingAfterLoader = false;
                loadWaveFile(true);
            }
        }

    };


    private void loadAndPlayWave() {
        // The visualizer starts before any loading so the tap shows feedback at once; failure
        // paths call stopVisualizer.
        startVisualizer();

        // 如果正在加载文件，则在加载完成后播放
        if (isLoadingFile) {
            isPlayingAfterLoader = true;
            return;
        }

        // The existence check covers a cached path whose file has since been removed; that case
        // falls through to loading again.
        if (mWaveFile != null && new File(mWaveFile).exists()) {
            playWave();
        }
        else {
            // Without readable external storage there is nowhere to cache a file, so the URL is
            // handed straight to the player.
            if (!FileStorageUtility.isExternalStorageReadable()) {
                playWaveFromNet();
            }
            else {
                // 加载文件并播放
                isPlayingAfterLoader = true;
                loadWaveFile(false);
            }
        }

    }


    private void loadWaveFile(boolean reload) {
        isLoadingFile = true;
        Bundle args = new Bundle();
        // The invitation's audio URL goes to WaveLoader as "extra.path", and the reload flag as
        // "extra.res.reloadfromserver".
        args.putString("extra.path", mInvitation.getAudioUrl());
        args.putBoolean("extra.res.reloadfromserver", reload);

        // initLoader alone would reuse an existing loader with id 341 and ignore the new args, so
        // it is destroyed first to force a fresh load.
        getActivity().getLoaderManager().destroyLoader(341);
        getActivity().getLoaderManager().initLoader(341, args, mWaveLoaderCallbacks);
    }


    public static InvitationNewOKDialog newInstance(Bundle args) {
        InvitationNewOKDialog frag = new InvitationNewOKDialog();
        frag.setArguments(args);
        return frag;
    }


    private void playWave() {
        // One player is created lazily and reused across plays; onError nulls it so a new one is
        // built next time.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(null);
            mAudioPlayer.setListener(mWavePlayCallback);
        }
        
        mAudioPlayer.setSource(mWaveFile);
        if (mWaveVisualizer != null) {
            mWaveVisualizer.startPlayer();
        }
    }

    private void playWaveFromNet() {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(null);
            mAudioPlayer.setListener(mWavePlayCallback);
        }
        
        mAudioPlayer.setSource(mInvitation.getAudioUrl());
        if (mWaveVisualizer != null) {
            mWaveVisualizer.startPlayer();
        }
    }


    private void setValue() {
        // With neither value set, mShareEntryAdapter stays null, and onActivityCreated then gives
        // the grid a null adapter.
        if (null == mInvitation && unlockPasswordInfo == null) {
            return;
        }

        mShareEntryAdapter = new InvitationShareEntryAdapter(getActivity(), null);
        mShareEntryAdapter.setInvitation(mInvitation);
        mShareEntryAdapter.setUnlockPasswordInfo(unlockPasswordInfo);
        mShareEntryAdapter.setDialogFragment(this);
    }


    private void startVisualizer() {
        mIconImageView.setVisibility(View.INVISIBLE);
        mWaveVisualizer.setVisibility(View.VISIBLE);
        mWaveVisualizer.startVisualizer();
    }


    private void stopVisualizer() {
        mIconImageView.setVisibility(View.VISIBLE);
        mWaveVisualizer.stopVisualizer();
        mWaveVisualizer.setVisibility(View.GONE);
    }

    public View getBackView() {
        return mShareView;
    }

    public View getFrontView() {
        return mNewOKView;
    }

    public UnlockPasswordInfo getUnlockPasswordInfo() {
        return unlockPasswordInfo;
    }

    public Invitation getmInvitation() {
        return mInvitation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 点击标记：273 播放，259 转发，261 知道了，264 取消
        mIconImageView.setTag(Integer.valueOf(273));
        mForwardTextView.setTag(Integer.valueOf(259));
        mKnowTextView.setTag(Integer.valueOf(261));

        mIconImageView.setOnClickListener(this);
        mForwardTextView.setOnClickListener(this);
        mKnowTextView.setOnClickListener(this);

        // Must run before setAdapter below, because the adapter is built here.
        setValue();

        mCancelTextView.setTag(Integer.valueOf(264));
        mCancelTextView.setOnClickListener(this);

        mShareEntryGridView.setOnItemClickListener(this);
        mShareEntryGridView.setAdapter(mShareEntryAdapter);

        // 调整dialog的宽度（按钮宽度的两倍）
        final int phoneWidth = getResources().getDimensionPixelSize(R.dimen.dialog_two_btn_width);
        // For example, a dimension of 150 px gives a window 300 px wide, with height fitted to the
        // content.
        getDialog().getWindow().setLayout(2 * phoneWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    @Override
    public void onClick(View arg0) {

        // Only the four views tagged in onActivityCreated use this listener, so every tag here is
        // an Integer.
        int tag = ((Integer) arg0.getTag()).intValue();

        switch (tag) {
            case 273:
                loadAndPlayWave();
                break;

            case 259:
                // The invitation's expiry is checked first, then the password's; an expired one
                // shows a toast and returns before mCallback, so the caller never gets the forward
                // tap.
                if (mInvitation != null && !DateUtility.isNotExpired(mInvitation.getExpiredTime())) {
                    ToastUtility.showToast2(getActivity(), R.string.discovery_invitation_expired);
                    return;
                }
                else if (unlockPasswordInfo != null && !DateUtility.isNotExpired(unlockPasswordInfo.getExpired_time())) {
                    ToastUtility.showToast2(getActivity(), R.string.discovery_invitation_expired);
                    return;
                }
                break;

            case 261:
                // After dismissing, control still falls through to mCallback so the caller learns
                // of the tap.
                dismiss();
                break;

            default:
                break;
        }

        if (mCallback != null) {
            // The fragment's own tag goes along so one callback can serve several dialogs.
            mCallback.callback(arg0, tag, getTag());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The style is set before super.onCreateDialog, because the dialog is built with whatever
        // style is set at that point.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both faces are inflated together: the invitation face shows first and the share face is
        // hidden until setVisibleFace(false).
        View v = inflater.inflate(R.layout.invitation_rotate, null);
        mNewOKView = v.findViewById(R.id.newOKDialogView);
        mNewOKView.setVisibility(View.VISIBLE);

        mIconImageView = (ImageView) v.findViewById(R.id.iconImageView);
        mWaveVisualizer = (WaveVisualizer) v.findViewById(R.id.visualizer);

        mTipTextView = (TextView) v.findViewById(R.id.tipTextView);
        mContentTextView = (TextView) v.findViewById(R.id.contentTextView);
        mTimeTextView = (TextView) v.findViewById(R.id.timeTextView);
        // These two ids come from a different R class than the other views.
        mKnowTextView = (TextView) v.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mForwardTextView = (TextView) v.findViewById(com.calterio.weiju2.R.id.rightTextView);
        mKnowTextView.setText(R.string.general_known);
        mForwardTextView.setText(R.string.general_forward);

        mShareView = v.findViewById(R.id.shareDialogView);
        mShareView.setVisibility(View.GONE);
        mShareEntryGridView = (GridView) v.findViewById(R.id.shareEntryGridView);

        mCancelTextView = (TextView) v.findViewById(R.id.cancelTextView);

        return v;
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ELOG.logInfoMessage(TAG, "GridView position : " + position);
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }


    @Override
    public void onPause() {

        // 界面退出时取消加载后的播放并关闭动画
        isPlayingAfterLoader = false;
        // stopVisualizer uses views from onCreateView, so pausing before they exist would fail.
        stopVisualizer();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing to display, so the dialog closes instead of showing empty fields.
        if (mInvitation == null && unlockPasswordInfo == null) {
            dismiss();
            return;
        }
        String timeFormat = null;
        if (mInvitation != null) {
            // 加入小区邀请
            timeFormat = String.format(getString(R.string.discovery_invitation_new_expired_time),
                                       DateUtility.formatDatetime(mInvitation.getExpiredTime()));
        }
        else {
            // In password mode the icon, and so audio playback, is hidden, and the password text
            // is shown in its place.
            mIconImageView.setVisibility(View.INVISIBLE);
            mTipTextView.setVisibility(View.INVISIBLE);
            
            // 临时密码
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(unlockPasswordInfo.getPassword());
            timeFormat = String.format(getString(R.string.discovery_invitation_new_expired_time),
                                       DateUtility.formatDatetime(unlockPasswordInfo.getExpired_time()));
        }
        mTimeTextView.setText(timeFormat);
    }


    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }


    public void setInvitation(Invitation invitation) {
        mInvitation = invitation;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mListener = l;
    }


    public void setUnlockPasswordInfo(UnlockPasswordInfo unlockPasswordInfo) {
        this.unlockPasswordInfo = unlockPasswordInfo;
    }


    public void setVisibleFace(boolean isFront) {
        // Exactly one face is visible at a time; the other is set to GONE so it takes no layout
        // space.
        if (isFront) {
            mNewOKView.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.GONE);
        }
        else {
            mShareView.setVisibility(View.VISIBLE);
            mNewOKView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
