/*
 * Dialog that hosts the share grid built by InvitationShareEntryAdapter. setInvitation must be
 * called before the fragment reaches onCreate, because onCreate hands the invitation to the
 * adapter at that point. Views are inflated in onCreateView and wired up in onActivityCreated,
 * after the dialog window exists. The cancel text carries tag 264; tapping it dismisses the dialog
 * and reports the tag and this fragment's tag to the callback. Item clicks go to an optional
 * listener, while the share actions themselves run from the adapter's icon buttons.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.utils.ELOG;

public class InvitationShareEntryDialog extends DialogFragment implements OnClickListener,
        OnItemClickListener {
    public static final String TAG = InvitationShareEntryDialog.class.getCanonicalName();

    private GridView mShareEntryGridView;
    private InvitationShareEntryAdapter mShareEntryAdapter;
    private TextView mTitleTextView;
    private TextView mCancelTextView;
    private OnItemClickListener mListener;
    private DialogCallback mCallback;
    private Invitation mInvitation;

    public static InvitationShareEntryDialog newInstance(Bundle bundle) {
        InvitationShareEntryDialog dialog = new InvitationShareEntryDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity's callback matches this 264 tag together with the dialog's fragment tag to
        // recognise a cancel.
        mCancelTextView.setTag(264);
        mCancelTextView.setOnClickListener(this);
        mShareEntryGridView.setOnItemClickListener(this);
        mShareEntryGridView.setAdapter(mShareEntryAdapter);
        int with = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        // Setting the layout needs the dialog window, which exists by this point. The width comes
        // from a dimension resource and the height wraps the content.
        getDialog().getWindow().setLayout(with, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to Integer, so any view routed here must carry an Integer tag. Only the
        // cancel text is registered.
        int which = (Integer) v.getTag();
        dismiss();
        if (mCallback != null) {
            mCallback.callback(v, which, this.getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // A null list is passed because setInvitation then builds the entries from mInvitation.
        mShareEntryAdapter = new InvitationShareEntryAdapter(getActivity(), null);
        mShareEntryAdapter.setInvitation(mInvitation);
        mShareEntryAdapter.setDialogFragment(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog, which builds the dialog with it.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        Dialog Dialog = super.onCreateDialog(savedInstanceState);
        Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return Dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.invitation_share, null);
        mTitleTextView = (TextView) rootView.findViewById(com.zxinglib.R.id.titleTextView);
        mShareEntryGridView = (GridView) rootView.findViewById(R.id.shareEntryGridView);
        mCancelTextView = (TextView) rootView.findViewById(R.id.cancelTextView);
        mCancelTextView.setText(R.string.general_cancel);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ELOG.logInfoMessage(TAG, "GridView position : " + position);
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    public void setInvitation(Invitation invitation) {
        this.mInvitation = invitation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
