/*
 * Presents an alarm dialog with two faces inside one RelativeLayout: a list of AlarmRecord rows
 * with an unread count, and a password entry face. Attaching to a window starts the bundled alarm
 * sound and a looping vibration, and any button click stops both. Cancel-alarm flips the whole
 * view to the password face with a two-half 3D rotation joined by DisplayNextView and SwapViews,
 * and back flips it to the list the same way. Every click, with confirm also attaching the trimmed
 * password to the view, is reported through DialogCallback. Fields are bound in onFinishInflate,
 * which must run before add, clear or notifyDataSetChanged.
 */
package com.calterio.weiju.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.ui.animation.Rotate3dAnimation;
import com.calterio.weiju.ui.security.alarm.AlarmSensorType;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FontManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AlarmingView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Caches a row's child views so that a recycled row skips findViewById; the time and group
     * labels get the typeface from FontManager.helveticaFontPath once, at creation.
     */
    static class AlarmViewHolder {
        View groupView;

        TextView groupTextView;

        ImageView typeImageView;

        TextView typeTextView;
        
        TextView locationTextView;

        TextView locationTipTextView;

        TextView timeTextView;

        public AlarmViewHolder(View view) {
            groupView = view.findViewById(R.id.groupView);

            locationTextView = (TextView) view.findViewById(R.id.locationTextView);
            locationTipTextView = (TextView) view.findViewById(R.id.locationTipTextView);

            typeTextView = (TextView) view
                    .findViewById(R.id.typeTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            timeTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
            typeImageView = (ImageView) view
                    .findViewById(R.id.typeImageView);

            groupTextView = (TextView) view.findViewById(R.id.groupTextView);
            groupTextView.setTypeface(FontManager.loadTypeface(FontManager.helveticaFontPath));
        }

        /**
         * Shows the day header only for the first row or when the day changes. Example: rows on
         * days D, D and D+1 show a header at positions 0 and 2 and hide it at 1. formatDate and
         * formatTime receive the record time divided by 1000, while isSameDay gets the raw values.
         */
        public void setTimeInfo(int position, AlarmRecord record, long previousDate) {
            long alarmDate = record.getAlarmDatetime();
            
            if (position == 0) {
                // 第一条显示时间
                groupView.setVisibility(View.VISIBLE);
                groupTextView.setText(DateUtility.formatDate(alarmDate / 1000));
                
            } else if (DateUtility.isSameDay(previousDate, alarmDate)) {
                // 与前一条在同一天，不用显示时间
                groupView.setVisibility(View.GONE);

            } else {
                // 与前一条不在同一天，显示时间
                groupView.setVisibility(View.VISIBLE);
                groupTextView.setText(DateUtility.formatDate(alarmDate / 1000));
            }

            timeTextView.setText(DateUtility.formatTime(alarmDate / 1000));
        }

    }

    /**
     * mList is the same list object as the view's mAlarmList, so records added through
     * AlarmingView.add appear here after notifyDataSetChanged.
     */
    public class AlarmAdapter extends DataListAdapter<AlarmRecord> {

        @SuppressWarnings("unused")
        public AlarmAdapter(Context context,
                List<AlarmRecord> list) {
            super(context, list);

            mContext = context;
            mList = list;
        }

        /**
         * previousDate stays 0 for the first row, and setTimeInfo ignores it there because
         * position 0 always shows the header.
         */
        private void setValue(int position, AlarmViewHolder viewHolder, AlarmRecord record) {
            long previousDate = 0;
            
            
            if (position != 0) {
                AlarmRecord previousRecord = mList.get(position-1);
                previousDate = previousRecord.getAlarmDatetime();
            } 
            
            viewHolder.setTimeInfo(position, record, previousDate);
            
            String type = AlarmSensorType.convertIDToName(record.getSensorTypeId());
            ELOG.logInfoMessage("BaseLoader", "TYPE:" + record.getSensorTypeId());

            viewHolder.typeTextView.setText(type);
            viewHolder.locationTextView.setText(record.getAlarmZoneIdName());
            // The tip label is filled with the formatted alarm type but kept invisible.
            viewHolder.locationTipTextView.setVisibility(INVISIBLE);
            viewHolder.locationTipTextView.setText(String.format(
                    mContext.getString(R.string.security_alarm_alarm_type), type));
            viewHolder.typeImageView.setImageResource(AlarmSensorType.getDrawableRes(record
                    .getSensorTypeId()));

            // The icon size is reset on every bind because the row may be recycled from another
            // record; the sizes come from the timeline_circle_unread dimensions.
            ViewGroup.LayoutParams layoutParams = viewHolder.typeImageView.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelSize(
                    R.dimen.timeline_circle_unread_width);
            layoutParams.height = mContext.getResources().getDimensionPixelSize(
                    R.dimen.timeline_circle_unread_height);
            viewHolder.typeImageView.setLayoutParams(layoutParams);
        }

        @Override
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            AlarmRecord record = mList.get(position);

            AlarmViewHolder viewHolder = null;

            // A recycled row already carries its holder in its tag; a new row is inflated without
            // a parent and tagged with a fresh holder.
            if (convertView != null) {
                viewHolder = (AlarmViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.dialog_alarming_listitem, null);
                viewHolder = new AlarmViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            setValue(position, viewHolder, record);

            return convertView;
        }

    }

    /**
     * Second half of a flip, run after the first half ends. For PASSWORD_TAG it switches to the
     * password face and rotates from 270 to 360; for ALARM_TAG it switches to the list face and
     * rotates from 90 to 0. Both halves last 300 ms, keep their end state and decelerate.
     */
    private final class SwapViews implements Runnable {
        private final int tag;
        public SwapViews(int tag) {
            this.tag = tag;
        }

        public void run() {
            if (tag == PASSWORD_TAG) {
                final float centerX = mPWView.getWidth() / 2.0f;
                final float centerY = mPWView.getHeight() / 2.0f;
                float depthZ = 0.0f;
                Rotate3dAnimation rotation = null;
                // The pivot comes from mPWView in both branches. If that view has no laid-out size
                // yet (width or height 0), measure(0, 0) asks for an unconstrained size, and its
                // measured dimensions supply the pivot instead.
                if (centerX == 0 || centerY == 0) {
                    mPWView.measure(0, 0);
                    depthZ = 450.0f;
                    rotation = new Rotate3dAnimation(270, 360, mPWView.getMeasuredWidth()/2.0f, mPWView.getMeasuredHeight()/2.0f, depthZ, false);
                } else {
                    depthZ = 450.0f;
                    rotation = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                }
                
                setVisibleFace(false);
                rotation.setDuration(300);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());

                AlarmingView.this.startAnimation(rotation);
            } else if (tag == ALARM_TAG) {
                final float centerX = mPWView.getWidth() / 2.0f;
                final float centerY = mPWView.getHeight() / 2.0f;
                float depthZ = 0.0f;
                Rotate3dAnimation rotation = null;
                if (centerX == 0 || centerY == 0) {
                    mPWView.measure(0, 0);
                    depthZ = 450.0f;
                    rotation = new Rotate3dAnimation(90, 0, mPWView.getMeasuredWidth()/2.0f, mPWView.getMeasuredHeight()/2.0f, depthZ, false);
                } else {
                    depthZ = 450.0f;
                    rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                }
                
                setVisibleFace(true);
                rotation.setDuration(300);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());

                AlarmingView.this.startAnimation(rotation);
            }

        }
    }

    /**
     * Chains the two halves: when the first rotation ends, it posts SwapViews with the same tag,
     * so the face change and the second animation run on a later pass of the UI thread rather than
     * inside the animation callback.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int tag;

        private DisplayNextView(int tag) {
            this.tag = tag;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            post(new SwapViews(tag));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * First half of a flip, about the whole view's center, with depth 450, 300 ms, acceleration
     * and the end state kept; the last constructor argument is true here and false in SwapViews.
     * Example: cancel-alarm calls this with 0 to 90, and SwapViews then continues from 270 to 360.
     */
    private void applyRotation(int tag, float start, float end) {
        // Find the center of the container
        float depthZ = 450.0f;
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY,
                depthZ, true);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(tag));

        startAnimation(rotation);
    }

    /**
     * Sent as the source identifier with every callback.
     */
    public static final String TAG = AlarmingView.class.getCanonicalName();

    public static final int SCREEN_PAGE_LIMIT = 3;

    /**
     * Click codes stored as view tags: ALARM_TAG on back, PASSWORD_TAG on cancel-alarm, KNOWN_TAG
     * on known and CONFIRM_TAG on OK. ALARM_TAG and PASSWORD_TAG also select the flip direction.
     */
    protected static final int ALARM_TAG = 256;
    protected static final int PASSWORD_TAG = 96;
    protected static final int KNOWN_TAG = 261;
    protected static final int CONFIRM_TAG = 265;

    private View mAlarmView;
    private View mPWView;

    private TextView mKnowTextView;
    private TextView mAlarmCancelTextView;
    private TextView mUnreadTextView;

    private ListView mListView;
    private List<AlarmRecord> mAlarmList;
    private AlarmAdapter mAdapter;

    private TextView mBackView;
    private TextView mOKView;
    private EditText mPWEditText;
    private CheckBox mPWCheckBox;

    private DialogCallback mCallback;

    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;

    public AlarmingView(Context context) {
        super(context);
    }

    public AlarmingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both add methods append to the shared list and refresh the count and the list, and they need
     * onFinishInflate to have created mAlarmList.
     */
    public void add(List<AlarmRecord> records) {
        mAlarmList.addAll(records);
        notifyDataSetChanged();
    }

    public void add(AlarmRecord record) {
        mAlarmList.add(record);
        notifyDataSetChanged();
    }

    /**
     * Only empties the list; the count and the list view keep their old state until
     * notifyDataSetChanged is called.
     */
    public void clear() {
        mAlarmList.clear();
    }

    public EditText getPwdEdit() {
        return mPWEditText;
    }

    /**
     * The unread count is simply the number of records held; for example, three single-record adds
     * show 3.
     */
    public void notifyDataSetChanged() {
        mUnreadTextView.setText(mAlarmList.size() + "");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each attach resets the player, loads alarm.mp3 from the assets on the ring stream and plays
     * it once. The asset descriptor is closed in finally either way. Media errors are only
     * printed, and vibration starts regardless.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        AssetFileDescriptor afd = null;
        try {
            mMediaPlayer.reset();
            afd = getContext().getAssets().openFd("alarm.mp3");
            FileDescriptor fd = afd.getFileDescriptor();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength() );
            mMediaPlayer.setLooping(false);
            
            // When the single play-through finishes, the vibration stops with it.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mVibrator.cancel();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        mVibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {2000, 2000} with repeat index 0 waits 2 s, vibrates 2 s and loops from the
        // start until cancel is called by completion, a click or detach.
        mVibrator.vibrate( new long[]{2000,2000}, 0);
        
    }

    @Override
    public void onClick(View view) {
        // Any click silences the sound and vibration before its tag is handled.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        int tag = (Integer)view.getTag();
        switch (tag) {
        // Back from the password face flips 360 to 270, and SwapViews then shows the list.
        case ALARM_TAG:
            applyRotation(ALARM_TAG, 360, 270);
            break;
        // Cancel-alarm flips 0 to 90, and SwapViews then shows the password face.
        case PASSWORD_TAG:
            applyRotation(PASSWORD_TAG, 0, 90);
            break;
        case KNOWN_TAG:{
            
            break;
        }
        case CONFIRM_TAG:{
            
            break;
        }
        default:
            break;
        }
        
        switch (tag) {
        case ALARM_TAG:
            break;
            
        case PASSWORD_TAG:
            break;
            
        case KNOWN_TAG:{
            
            break;
        }
            
        case CONFIRM_TAG:{
            // The trimmed password is stored on the clicked view under R.id.tag_first, so the
            // callback can read it from the view it receives.
            String pwd = mPWEditText.getText().toString().trim();
            view.setTag(R.id.tag_first, pwd);
            break;
        }
        
        default:
            break;
        }

        // Reported for every tag, including the two flip buttons, after any animation has started.
        if (mCallback != null) {
            mCallback.callback(view, tag, TAG);
        }
    }

    /**
     * Releases the player and drops the reference so that the next attach builds a new one; the
     * vibration is stopped as well.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each face's buttons are looked up inside their own container because both faces use the
        // same left and right text view ids.
        mAlarmView = findViewById(R.id.alarmView);
        mListView = (ListView) mAlarmView.findViewById(R.id.listview);
        mUnreadTextView = (TextView) mAlarmView.findViewById(R.id.unreadTextView);
        mKnowTextView = (TextView) mAlarmView.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mAlarmCancelTextView = (TextView) mAlarmView.findViewById(com.calterio.weiju2.R.id.rightTextView);

        mPWView = findViewById(R.id.pwView);
        mBackView = (TextView) mPWView.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mOKView = (TextView) mPWView.findViewById(com.calterio.weiju2.R.id.rightTextView);
        mPWEditText = (EditText) mPWView.findViewById(R.id.pwEditText);
        mPWCheckBox = (CheckBox) mPWView.findViewById(R.id.pwCheckBox);

        // Both faces get the dialog_width width and wrap their content in height.
        LayoutParams layoutParams = (LayoutParams) mAlarmView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mAlarmView.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) mPWView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mPWView.setLayoutParams(layoutParams);

        mKnowTextView.setTag(KNOWN_TAG);
        mAlarmCancelTextView.setTag(PASSWORD_TAG);
        mBackView.setTag(ALARM_TAG);
        mOKView.setTag(CONFIRM_TAG);
        mKnowTextView.setText(R.string.general_known);
        mAlarmCancelTextView.setText(R.string.general_cancel_alarm);
        mBackView.setText(com.zxinglib.R.string.general_back);
        mOKView.setText(R.string.general_ok);
        mKnowTextView.setOnClickListener(this);
        mAlarmCancelTextView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mOKView.setOnClickListener(this);

        mPWEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // OK is enabled only while the password field holds at least one character.
        mPWEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mOKView.setEnabled(true);
                } else {
                    mOKView.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checked shows the password as plain text and unchecked masks it; the caret is put back
        // at the end after the switch.
        mPWCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPWEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    mPWEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                mPWEditText.setSelection(mPWEditText.getText().toString().length());
            }
        });

        // Starts on the list face, then creates the list and adapter and shows an initial count of
        // 0.
        setVisibleFace(true);

        mAlarmList = new ArrayList<AlarmRecord>();
        mAdapter = new AlarmAdapter(getContext(), mAlarmList);
        mListView.setAdapter(mAdapter);
        notifyDataSetChanged();
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Widens the list face to twice dialog_two_btn_width and applies the given height; does
     * nothing until inflation has bound mAlarmView.
     */
    public void setHeight(int height) {
        if (mAlarmView == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) mAlarmView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_two_btn_width) * 2;
        layoutParams.height = height;
        mAlarmView.setLayoutParams(layoutParams);
    }

    /**
     * Exactly one face is visible at a time, and the other is GONE so it takes no layout space.
     */
    public void setVisibleFace(boolean isAlarm) {
        if (isAlarm) {
            mAlarmView.setVisibility(View.VISIBLE);
            mPWView.setVisibility(View.GONE);
        } else {
            mPWView.setVisibility(View.VISIBLE);
            mAlarmView.setVisibility(View.GONE);
        }
    }
}
