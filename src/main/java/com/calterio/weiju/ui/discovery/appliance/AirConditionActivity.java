/*
 * Drives the control screen for one air conditioner. onCreate takes the ApplianceStatus from the
 * intent and keeps its ACStatusInfo as mStatus, the single copy of the AC state that every handler
 * edits and every view update reads. A button click changes mStatus, repaints through refreshView,
 * then puts only the changed field in a Bundle and starts loader 531 via controlAC. The edit icon
 * opens a TextInputDialog whose result comes back through callback and is sent on loader 532 by
 * updateAC. Both loaders share mApplianceLoaderCallbacks, which sets the new title when a 532
 * request succeeds and shows the result message as a toast when a request fails.
 */
package com.calterio.weiju.ui.discovery.appliance;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.appliance.ACStatusInfo;
import com.calterio.weiju.db.base.ApplianceStatus;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ApplianceLoader;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.dialog.TextInputDialog;
import com.calterio.weiju.utils.ToastUtility;

/**
 * Control screen for one air conditioner. The appliance and its current AC state come from the
 * intent extra "com.cynonex.weiju.status.ac". Each button updates the local state and the view
 * first, then sends the change through an ApplianceLoader.
 */
public class AirConditionActivity extends BaseActivity implements DialogCallback {
    /**
     * Power values compared against mStatus.getStatus(); refreshView styles the screen only for
     * OFF and ON, so an unknown status leaves the colours and button states as they were.
     */
    public static final int STATUS_UNKNOW = -1;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    /**
     * Bounds checked against the temperature shown on screen; the up and down buttons step by 1
     * and do nothing when the shown value equals a bound.
     */
    private static final int TEMP_MIN = 16;
    private static final int TEMP_MAX = 30;
    /**
     * Mode codes as returned by mStatus.getMode(); updatePatternView picks the label and icon from
     * these, and -1 leaves the label text unchanged.
     */
    private static final int PATTERN_UNKNOW = -1;
    private static final int PATTERN_AUTO = 0;
    private static final int PATTERN_DEHUMIDIFICATION = 1;
    private static final int PATTERN_REFRIGERATION = 2;
    private static final int PATTERN_HEATING = 3;
    private static final int PATTERN_BLOW = 4;
    private static final int PATTERN_LOOP = 5;
    private static final int PATTERN_DEFROSTING = 6;
    /**
     * Direction codes from mStatus.getDirection(); the direction button cycles through 0 to 6, and
     * -1 leaves the label unchanged.
     */
    private static final int DIRECTION_UNKNOW = -1;
    private static final int DIRECTION_MANUAL1 = 0;
    private static final int DIRECTION_MANUAL2 = 1;
    private static final int DIRECTION_MANUAL3 = 2;
    private static final int DIRECTION_MANUAL4 = 3;
    private static final int DIRECTION_MANUAL5 = 4;
    private static final int DIRECTION_AUTO = 5;
    private static final int DIRECTION_WIDE = 6;
    /**
     * Fan speed codes from mStatus.getWind(); every listed code except -1 gets a label, even those
     * the speed button's cycle skips.
     */
    private static final int SPEED_UNKNOW = -1;
    private static final int SPEED_LOW = 0;
    private static final int SPEED_MIDDLE = 1;
    private static final int SPEED_HIGH = 2;
    private static final int SPEED_STRONG = 3;
    private static final int SPEED_AUTO = 4;
    private static final int SPEED_MUTE = 5;

    /**
     * Toolbar pencil icon, made visible in addContentView; clicking it opens the rename dialog.
     */
    private ImageView editBtn;

    private ImageView sourceBtn;
    private TextView tempNumber;
    private TextView patternStatus;
    private TextView directionStatus;
    private TextView speedStatus;
    private ImageView tempUpBtn;
    private ImageView tempDownBtn;
    private ImageView patternBtn;
    private ImageView directionBtn;
    private ImageView speedBtn;

    /**
     * Captions over each control, greyed out together with the buttons while the AC is off.
     */
    private TextView tempText;
    private TextView patternText;
    private TextView directionText;
    private TextView speedText;

    /**
     * Main-looper handler used by refreshView; its queue is cleared in onDestroy so no pending
     * repaint runs after the activity is gone.
     */
    private Handler mainHandler;

    /**
     * Working AC state taken from applianceStatus; click handlers change it before the request is
     * sent, so the screen shows the requested state rather than a confirmed one.
     */
    private ACStatusInfo mStatus;

    /**
     * Record from the intent holding the appliance id sent with every request and the name used as
     * the title.
     */
    private ApplianceStatus applianceStatus;
    /**
     * Time of the last click, including ignored ones; onClick uses it to drop rapid repeats.
     */
    private long mClickTime = 0;

    /**
     * Builds the control panel from discovery_control_air_condition into emptyContainer and routes
     * each control's clicks to onClick. It is inflated with attachToRoot false so its views can be
     * looked up before the panel is added at the end.
     */
    private void addContentView() {
        editBtn = (ImageView) findViewById(R.id.editImageView);
        editBtn.setVisibility(View.VISIBLE);
        editBtn.setOnClickListener(this);

        ViewGroup toolbarLayout = (ViewGroup) findViewById(R.id.emptyContainer);
        View contentView = getLayoutInflater().inflate(R.layout.discovery_control_air_condition, toolbarLayout, false);
        tempNumber = (TextView) contentView.findViewById(R.id.temp_number);
        patternStatus = (TextView) contentView.findViewById(R.id.pattern_status);
        directionStatus = (TextView) contentView.findViewById(R.id.direction_status);
        speedStatus = (TextView) contentView.findViewById(R.id.speed_status);
        tempText = (TextView) contentView.findViewById(R.id.text_temp);
        patternText = (TextView) contentView.findViewById(R.id.text_pattern);
        speedText = (TextView) contentView.findViewById(R.id.text_speed);
        directionText = (TextView) contentView.findViewById(R.id.text_direction);

        sourceBtn = (ImageView) contentView.findViewById(R.id.btn_source);
        sourceBtn.setOnClickListener(this);
        tempDownBtn = (ImageView) contentView.findViewById(R.id.btn_temp_down);
        tempDownBtn.setOnClickListener(this);
        tempUpBtn = (ImageView) contentView.findViewById(R.id.btn_temp_up);
        tempUpBtn.setOnClickListener(this);
        patternBtn = (ImageView) contentView.findViewById(R.id.btn_pattern);
        patternBtn.setOnClickListener(this);
        directionBtn = (ImageView) contentView.findViewById(R.id.btn_direction);
        directionBtn.setOnClickListener(this);
        speedBtn = (ImageView) contentView.findViewById(R.id.btn_speed);
        speedBtn.setOnClickListener(this);

        toolbarLayout.addView(contentView);
    }

    /**
     * Sends one AC command. The caller fills the bundle with a single key such as "ac.temp", and
     * the appliance id is added here.
     */
    private void controlAC(Bundle bundle) {
        // initLoader with an id that already has a loader reuses that loader and ignores the new
        // bundle, so the old one is destroyed first to make each click a fresh request with its
        // own arguments.
        getLoaderManager()
            .destroyLoader(531);

        bundle.putInt("extra.id", applianceStatus.getApplianceId());

        getLoaderManager()
            .initLoader(531, bundle,
                mApplianceLoaderCallbacks);
    }

    /**
     * Repaints every control from mStatus. The work is posted to the main handler, so it runs
     * later on the UI thread rather than inside the caller.
     */
    private void refreshView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the temperature truncated to a whole number; onClick parses this text back
                // as the base for the next step, e.g. 25.6 in mStatus shows "25" and the up button
                // then sets 26.
                tempNumber.setText(String.valueOf(mStatus.getTemperature().intValue()));

                updatePatternView();
                updateDirectionView();
                updateSpeedView();

                // Off greys every caption and swaps in the "_no" button images with clicks
                // disabled, so only the power button keeps working.
                if (mStatus.getStatus() == STATUS_OFF) {
                    patternStatus.setTextColor(getResources().getColor(R.color.air_condition_text_off_green_bg));
                    directionStatus.setTextColor(getResources().getColor(R.color.air_condition_text_off_green_bg));
                    speedStatus.setTextColor(getResources().getColor(R.color.air_condition_text_off_green_bg));

                    tempText.setTextColor(getResources().getColor(R.color.air_condition_text_off));
                    patternText.setTextColor(getResources().getColor(R.color.air_condition_text_off));
                    speedText.setTextColor(getResources().getColor(R.color.air_condition_text_off));
                    directionText.setTextColor(getResources().getColor(R.color.air_condition_text_off));

                    tempDownBtn.setImageResource(R.drawable.air_condition_temp_down_no);
                    tempDownBtn.setClickable(false);
                    tempUpBtn.setImageResource(R.drawable.air_condition_temp_up_no);
                    tempUpBtn.setClickable(false);
                    patternBtn.setImageResource(R.drawable.air_condition_pattern_no);
                    patternBtn.setClickable(false);
                    speedBtn.setImageResource(R.drawable.air_condition_speed_no);
                    speedBtn.setClickable(false);
                    directionBtn.setImageResource(R.drawable.air_condition_direction_no);
                    directionBtn.setClickable(false);
                } else if (mStatus.getStatus() == STATUS_ON) {
                    patternStatus.setTextColor(getResources().getColor(com.zxinglib.R.color.white));
                    directionStatus.setTextColor(getResources().getColor(com.zxinglib.R.color.white));
                    speedStatus.setTextColor(getResources().getColor(com.zxinglib.R.color.white));

                    tempText.setTextColor(getResources().getColor(R.color.air_condition_text_on));
                    patternText.setTextColor(getResources().getColor(R.color.air_condition_text_on));
                    speedText.setTextColor(getResources().getColor(R.color.air_condition_text_on));
                    directionText.setTextColor(getResources().getColor(R.color.air_condition_text_on));

                    tempDownBtn.setImageResource(R.drawable.air_condition_temp_down_btn);
                    tempDownBtn.setClickable(true);
                    tempUpBtn.setImageResource(R.drawable.air_condition_temp_up_btn);
                    tempUpBtn.setClickable(true);
                    patternBtn.setImageResource(R.drawable.air_condition_pattern_btn);
                    patternBtn.setClickable(true);
                    speedBtn.setImageResource(R.drawable.air_condition_speed_btn);
                    speedBtn.setClickable(true);
                    directionBtn.setImageResource(R.drawable.air_condition_direction_btn);
                    directionBtn.setClickable(true);
                }

            }
        });

    }

    /**
     * Sends a rename request on loader 532 with the new name under "extra.nickname"; as in
     * controlAC, the old loader is destroyed so the new arguments take effect.
     */
    private void updateAC(String applianceType) {
        getLoaderManager().destroyLoader(532);

        Bundle args = new Bundle();
        args.putString("extra.nickname", applianceType);
        args.putInt("extra.id", applianceStatus.getApplianceId());
        getLoaderManager().initLoader(532, args,
            mApplianceLoaderCallbacks);

    }

    /**
     * Sets the direction label from mStatus; -1 and any code outside 0 to 6 leave the previous
     * text.
     */
    private void updateDirectionView() {
        int direction = mStatus.getDirection();
        switch (direction) {
            case DIRECTION_UNKNOW:
                break;
            case DIRECTION_MANUAL1:
                directionStatus.setText(R.string.discovery_air_condition_direction_manual1);
                break;
            case DIRECTION_MANUAL2:
                directionStatus.setText(R.string.discovery_air_condition_direction_manual2);
                break;
            case DIRECTION_MANUAL3:
                directionStatus.setText(R.string.discovery_air_condition_direction_manual3);
                break;
            case DIRECTION_MANUAL4:
                directionStatus.setText(R.string.discovery_air_condition_direction_manual4);
                break;
            case DIRECTION_MANUAL5:
                directionStatus.setText(R.string.discovery_air_condition_direction_manual5);
                break;
            case DIRECTION_AUTO:
                directionStatus.setText(R.string.discovery_air_condition_direction_auto);
                break;
            case DIRECTION_WIDE:
                directionStatus.setText(R.string.discovery_air_condition_direction_wide);
                break;
        }
    }

    /**
     * Sets the mode label and its left-side icon, using the "_h" icon while on and the "_off" icon
     * while off. The refrigeration "_h" icon is the starting value, so it is what shows for an
     * unknown mode or an unknown power state.
     */
    private void updatePatternView() {

        Drawable drawable = getResources().getDrawable(R.drawable.ic_pattern_refrigeration_h);

        int pattern = mStatus.getMode();

        switch (pattern) {
            case PATTERN_UNKNOW:
                break;
            case PATTERN_AUTO:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_auto_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_auto_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_auto));
                break;
            case PATTERN_DEHUMIDIFICATION:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_dehumidification_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_dehumidification_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_dehumidification));
                break;
            case PATTERN_REFRIGERATION:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_refrigeration_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_refrigeration_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_refrigeration));
                break;
            case PATTERN_HEATING:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_heating_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_heating_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_heating));
                break;
            case PATTERN_BLOW:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_blow_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_blow_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_blow));
                break;
            case PATTERN_LOOP:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_loop_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_loop_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_loop));
                break;
            case PATTERN_DEFROSTING:
                if (mStatus.getStatus() == STATUS_ON) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_defrost_h);
                } else if (mStatus.getStatus() == STATUS_OFF) {
                    drawable = getResources().getDrawable(R.drawable.ic_pattern_defrost_off);
                }
                patternStatus.setText(getResources().getString(R.string.discovery_air_condition_defrosting));
                break;
        }

        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // own minimum width and height.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            patternStatus.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Sets the speed label from mStatus.getWind(); -1 and unlisted codes leave the previous text.
     */
    private void updateSpeedView() {
        int speed = mStatus.getWind();

        switch (speed) {
            case SPEED_LOW:
                speedStatus.setText(R.string.discovery_air_condition_speed_low);
                break;
            case SPEED_MIDDLE:
                speedStatus.setText(R.string.discovery_air_condition_speed_middle);
                break;
            case SPEED_HIGH:
                speedStatus.setText(R.string.discovery_air_condition_speed_strong);
                break;
            case SPEED_STRONG:
                speedStatus.setText(R.string.discovery_air_condition_speed_strong);
                break;
            case SPEED_AUTO:
                speedStatus.setText(R.string.discovery_air_condition_speed_auto);
                break;
            case SPEED_MUTE:
                speedStatus.setText(R.string.discovery_air_condition_speed_mute);
                break;
            case SPEED_UNKNOW:
                break;
        }
    }

    @Override
    public void callback(View view, int requestCode, Object tag) {

        if (TextInputDialog.TAG.equals(tag)) {
            if (requestCode == 304) {
                String applianceType = (String) view.getTag(R.id.tag_first);
                updateAC(applianceType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within 300 ms
        if (System.currentTimeMillis() - mClickTime > 300L) {
            mClickTime = System.currentTimeMillis();
        } else {
            // The window restarts on an ignored click too, so a burst of taps keeps being dropped
            // until 300 ms pass without one.
            mClickTime = System.currentTimeMillis();
            return;
        }

        // The temperature step starts from the displayed text, not from mStatus.
        float temp = Float.valueOf(tempNumber.getText().toString());
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.btn_source:
                // Toggles power; any value other than ON, including unknown, becomes ON.
                if (mStatus.getStatus() == STATUS_ON) {
                    mStatus.setStatus(STATUS_OFF);
                } else {
                    mStatus.setStatus(STATUS_ON);
                }
                refreshView();
                args.putInt("ac.status", mStatus.getStatus());
                controlAC(args);
                break;
            case R.id.btn_temp_down:
                // Exact float comparison with the bound: at 16 the click does nothing, at 17 it
                // sends 16.
                if (temp == TEMP_MIN) {
                    break;
                }
                mStatus.setTemperature(temp - 1f);
                refreshView();
                args.putFloat("ac.temp", mStatus.getTemperature());
                controlAC(args);
                break;
            case R.id.btn_temp_up:
                if (temp == TEMP_MAX) {
                    break;
                }
                mStatus.setTemperature(temp + 1f);
                refreshView();
                args.putFloat("ac.temp", mStatus.getTemperature());
                controlAC(args);
                break;
            case R.id.btn_pattern:
                // Advances the mode and wraps when it reaches 5, so from auto the button steps
                // dehumidification, refrigeration, heating, blow, then auto again; an unknown mode
                // of -1 becomes auto.
                int pattern = mStatus.getMode() + 1;
                if (pattern == 5) {
                    pattern = 0;
                }
                mStatus.setMode(pattern);
                refreshView();
                args.putInt("ac.mode", mStatus.getMode());
                controlAC(args);
                break;
            case R.id.btn_direction:
                // Steps through manual1 to manual5, auto and wide, wrapping to manual1 when it
                // reaches 7; -1 becomes manual1.
                int direction = mStatus.getDirection() + 1;
                if (direction == 7) {
                    direction = 0;
                }
                mStatus.setDirection(direction);
                refreshView();
                args.putInt("ac.direction", mStatus.getDirection());
                controlAC(args);
                break;
            case R.id.btn_speed:
                // With the wrap at 5 and the jump from 3 to 4, the button steps low, middle, high,
                // auto, low: from high 2+1=3 becomes 4 (auto), and from auto 4+1=5 becomes 0
                // (low).
                int speed = mStatus.getWind() + 1;
                if (speed == 5) {
                    speed = 0;
                }
                if (speed == 3) {
                    speed = 4;
                }
                mStatus.setWind(speed);
                refreshView();
                args.putInt("ac.speed", mStatus.getWind());
                controlAC(args);
                break;
            case R.id.editImageView:
                // Prefills the dialog with the current name and an empty-name hint.
                Bundle tempArgs = new Bundle();
                tempArgs.putString("com.cynonex.weiju.nickname", applianceStatus.getApplianceType());
                tempArgs.putString("com.cynonex.weiju.hint",
                    getString(R.string.account_nickname_empty_tip));
                TextInputDialog dialog = TextInputDialog.newInstance(tempArgs);
                dialog.show(getSupportFragmentManager(), TextInputDialog.TAG);
                dialog.setCallback(this);
                break;
            case R.id.backImageView:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if ((intent != null) && intent.hasExtra("com.cynonex.weiju.status.ac")) {

            applianceStatus = (ApplianceStatus) intent.getSerializableExtra("com.cynonex.weiju.status.ac");
            mStatus = applianceStatus.getAcStatus();
        }

        setTitle(applianceStatus.getApplianceType());

        addContentView();

        // Created before refreshView, which posts to it.
        mainHandler = new Handler(Looper.getMainLooper());
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Drops pending repaints so they cannot touch views after destruction.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repaints on each return to the screen; on first start this follows the repaint already
        // queued in onCreate.
        refreshView();
    }

    /**
     * Shared callbacks for both loader ids; each loader is an ApplianceLoader built from the
     * bundle given to initLoader.
     */
    private LoaderManager.LoaderCallbacks<WeijuResult> mApplianceLoaderCallbacks
        = new LoaderManager.LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
            return new ApplianceLoader(AirConditionActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult result) {
            int id = loader.getId();
            switch (id) {
                // Rename: on success the loader's name is stored back into applianceStatus and
                // shown as the title; otherwise the result message is toasted.
                case 532:
                    if (result.isLocalCode()) {
                        String applianceName = ((ApplianceLoader) loader).getName();
                        applianceStatus.setApplianceType(applianceName);
                        setTitle(applianceName);
                    } else {
                        ToastUtility.showToast(getApplicationContext(), result.getMessage());
                    }
                    break;
                // Control command: the screen already shows the new state, so only a failure is
                // reported, as a toast, and mStatus is not touched here.
                case 531:
                    if (!result.isLocalCode()) {
                        ToastUtility.showToast(getApplicationContext(), result.getMessage());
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
}
