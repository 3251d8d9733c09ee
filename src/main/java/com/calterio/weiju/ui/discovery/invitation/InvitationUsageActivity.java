/*
 * Shows the usage records of one invitation in an InvitationUsageFragment and offers share and
 * clear buttons in the bar. onCreate reads the invitation from the intent's bundle and finishes if
 * that bundle is missing. The title is the generation time and the subtitle the expiry time. The
 * share button opens InvitationShareEntryDialog only while the invitation has not expired; once
 * expired, the button is hidden at creation and a toast is shown on tap. The activity is the
 * dialog's callback and only logs when the dialog is cancelled.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.ui.activity.ListBaseActivity;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.fragment.DataLoaderFragment;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.DeviceUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.ToastUtility;

public class InvitationUsageActivity extends ListBaseActivity implements DialogCallback {
    public static final String TAG = InvitationUsageActivity.class.getCanonicalName();

    DataLoaderFragment mUsageFragment;
    private Invitation mInvitation;
    private InvitationShareEntryDialog mShareDialog;
    protected ImageView mShareImageView;

    private ImageView addViewShare() {
        return addViewButton(259, R.drawable.ic_share, this);
    }

    @Override
    public void callback(View view, int which, Object arg) {
        // 264 is the tag the dialog puts on its cancel text, and arg is the dialog's fragment tag
        // passed at show time.
        if (which == 264
                && InvitationShareEntryDialog.TAG.equals(arg)) {
            ELOG.logInfo(TAG, "cancel share dialog");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        mShareImageView = addViewShare();
        addViewClear();
    }

    @Override
    protected void onClear() {
        if (mUsageFragment != null) {
            mUsageFragment.clear(R.string.common_confirm_clear_invitation_usage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag is cast to Integer, so views reaching this handler must carry Integer tags. 259
        // is the tag given to the share button in addViewShare.
        switch ((Integer) v.getTag()) {
            case 259:
                // mInvitation must be set here; it is only assigned when onCreate finds the
                // bundle. The invitation is handed to the dialog before show, so the dialog's
                // onCreate can pass it to its adapter.
                if (DateUtility.isNotExpired(mInvitation.getExpiredTime())) {
                    ELOG.logInfo(TAG, "show share dialog");
                    mShareDialog = new InvitationShareEntryDialog();
                    mShareDialog.setOnItemClickListener(null);
                    mShareDialog.setCallback(this);
                    mShareDialog.setInvitation(mInvitation);
                    mShareDialog.show(getSupportFragmentManager(), InvitationShareEntryDialog.TAG);
                } else {
                    ToastUtility.showToast2(this, R.string.discovery_invitation_expired);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (getIntent() != null && getIntent().hasExtra("com.cynonex.weiju.bundle")) {
            Bundle bundle = getIntent().getBundleExtra("com.cynonex.weiju.bundle");
            // This flag goes into the same bundle that becomes the fragment's arguments.
            bundle.putBoolean("com.cynonex.weiju.sync.server", true);
            mInvitation = (Invitation) bundle.get("com.cynonex.weiju.args");
            mUsageFragment = (InvitationUsageFragment) InvitationUsageFragment.instantiate(this,
                    InvitationUsageFragment.class.getName(), bundle);

            transaction.replace(R.id.emptyContainer, mUsageFragment, InvitationUsageFragment.TAG);
            transaction.commit();
            String generateTime = DateUtility.formatDate(mInvitation.getGenerateTime());
            String expiredTime = DateUtility.formatDate(mInvitation.getExpiredTime());
            setTitle(generateTime);
            setSubTitle(String.format(getString(R.string.discovery_invitation_new_expired_time),
                    expiredTime));
            mSubTitleTextView.setTextColor(getResources().getColor(R.color.actionbar_subtitle));

            // An already expired invitation hides the share button but keeps its space in the
            // layout.
            if (!DateUtility.isNotExpired(mInvitation.getExpiredTime())) {
                mShareImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            ELOG.logError(TAG, "params error. extra bundle is null.");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Notifications are cancelled each time the activity comes to the foreground.
        DeviceUtility.cancelNotifications(this);
        super.onResume();
    }

}
