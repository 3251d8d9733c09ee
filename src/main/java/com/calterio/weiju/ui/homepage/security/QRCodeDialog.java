/*
 * Shows an unlock QR code in a dialog fragment that back presses and outside taps cannot close.
 * The caller passes an UnlockQrcodeInfo through setInfo before showing the dialog. onCreateView
 * finds the image view, and onResume formats the info's content into a URL string, encodes it into
 * a bitmap with EncodeHandler and shows it there. Tapping the left text view dismisses the dialog.
 */
package com.calterio.weiju.ui.homepage.security;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.zxing.encoding.EncodeHandler;

public class QRCodeDialog extends DialogFragment
{

    private UnlockQrcodeInfo info;

    public static final String TAG = QRCodeDialog.class.getCanonicalName();

    private ImageView mIconImageView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The window width is twice the two-button dialog width; a 300 px dimension gives 600 px.
        // It is set here because getDialog() returns the created dialog by this stage.
        int width = (int) getResources().getDimensionPixelSize(R.dimen.dialog_two_btn_width) * 2;
        getDialog().getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // setStyle runs before super.onCreateDialog so the no-title style and CustomDialog theme
        // are in place when the base class builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.qrcode_unlock, null);

        mIconImageView = (ImageView) view.findViewById(R.id.iconImageView);

        // This id comes from com.calterio.weiju2.R, while the others come from com.cynonex.weiju.R.
        view.findViewById(com.calterio.weiju2.R.id.leftTextView).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // setInfo must be called before the dialog resumes. The 700x700 pixel code is built again
        // on every resume. When the dialog is recreated without it, the dialog closes.
        if (info == null)
        {
            dismiss();
            return;
        }
        // The content is put into the str parameter as given, with type fixed at 3.
        String content = String.format("http://qrcode.example?str=%s&type=3", info.getContent());
        Bitmap bitmap = EncodeHandler.createCode(content, null, 700, 700, null);
        mIconImageView.setImageBitmap(bitmap);
    }

    public void setInfo(UnlockQrcodeInfo info)
    {
        // Only stores the reference; the code is built from it later, in onResume.
        this.info = info;

    }

    /**
     * Only passes through to DialogFragment.show; if setInfo was not called first, onResume
     * dismisses the dialog straight away.
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
    }
}
