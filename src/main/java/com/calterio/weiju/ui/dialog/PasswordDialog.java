/*
 * Asks for a password in a dialog that ignores back presses and outside touches, with a checkbox
 * that shows the text in plain form. onCreateView wires the two buttons, an OK button enabled only
 * while the field has text, a keyboard request on focus and the visibility toggle;
 * onActivityCreated then widens the window. Each button press goes to the callback with the
 * button's tag and the fragment's tag. OK leaves the dialog open and attaches the trimmed password
 * to the button view, while cancel dismisses first.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

/**
 * The dialog for entering a password
 */
public class PasswordDialog extends DialogFragment implements View.OnClickListener {
    
    public static final String TAG = PasswordDialog.class.getCanonicalName();
    
    private DialogCallback mCallback;
    
    private EditText mPWEditText;
    private CheckBox mPWCheckBox;
    private TextView mCancelView;
    private TextView mOKView;

    public static PasswordDialog newInstance(Bundle bundle) {
        PasswordDialog dialog = new PasswordDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_two_btn_width);
        // The width is twice the two-button dimension, and the height follows the content.
        getDialog().getWindow().setLayout(width * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public void onClick(View view) {
        int id = (int) view.getTag();
        // For OK the password travels on the clicked view under R.id.tag_first, where the callback
        // reads it with view.getTag(R.id.tag_first). The dialog stays open, so closing it after OK
        // is left to the caller.
        if(id == 304) {
            String password = mPWEditText.getText().toString().trim();
            view.setTag(R.id.tag_first, password);
        } else {
            dismiss();
        }
        if(mCallback != null) {
            mCallback.callback(view, id, getTag());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because back presses and outside touches are ignored, the dialog ends only through the
        // cancel button or a dismiss from the caller.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, null);
        mCancelView = ((TextView) view.findViewById(com.calterio.weiju2.R.id.leftTextView));
        mOKView = ((TextView) view.findViewById(com.calterio.weiju2.R.id.rightTextView));
        
        mPWEditText = (EditText) view.findViewById(R.id.pwEditText);
        mPWCheckBox = (CheckBox) view.findViewById(R.id.pwCheckBox);
        
        mCancelView.setTag(305);
        mOKView.setTag(304);
        
        mCancelView.setText(R.string.general_cancel);
        mOKView.setText(R.string.general_ok);
        
        mCancelView.setOnClickListener(this);
        mOKView.setOnClickListener(this);
        // Starts disabled because the field starts empty; the watcher below turns it on and off.
        mOKView.setEnabled(false);
        
        mPWEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Asks for the soft keyboard each time the field gains focus.
                    getDialog().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
        });
        mPWEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses the untrimmed length, so a field of only spaces enables OK, yet
                // onClick then sends an empty password after trim.
                if(s.length() > 0) {
                    mOKView.setEnabled(true);
                } else {
                    mOKView.setEnabled(false);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        mPWCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mPWEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    mPWEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                mPWEditText.setSelection(mPWEditText.getText().toString().length());
            }
        });
        return view;
    }
    
    public void setCallback(DialogCallback passwordDialogCallback) {
        mCallback = passwordDialogCallback;
    }
   
}
