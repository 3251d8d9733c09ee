/*
 * A DialogFragment that asks the user for one line of text and reports the choice through a
 * DialogCallback. Default text, hint and maximum length come from the arguments Bundle in
 * onCreate. onCreateView builds the views and applies them in onActivityCreated, which runs after
 * both. The OK button is enabled only while the field holds text. Typed characters from the
 * rejected set are stripped out. Either button dismisses the dialog and then passes the clicked
 * view, its command tag and this fragment's tag to the callback.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class TextInputDialog extends DialogFragment implements OnClickListener {

    public static final String TAG = TextInputDialog.class.getCanonicalName();

    private TextView mCancelView;

    private TextView mOKView;

    private EditText mPWEditText;

    /**
     * 设置的回调
     */
    private DialogCallback mCallback;

    private String mHintString;

    private String mDefaultString;

    private int mEditMaxLength;

    /**
     * 实例化
     * 
     * @param bunlde
     * @return
     */
    public static TextInputDialog newInstance(Bundle bunlde) {
        // The Bundle is read in onCreate, so a dialog not built through this factory has no
        // arguments to read.
        TextInputDialog f = new TextInputDialog();
        f.setArguments(bunlde);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The text is applied here rather than in onCreateView because the fields are filled in
        // onCreate and the EditText only exists after onCreateView.
        mPWEditText.setText(mDefaultString);
        mPWEditText.setHint(mHintString);
        // This replaces any filters set on the EditText in the layout; the limit defaults to 16
        // when the argument is absent.
        mPWEditText.setFilters(new InputFilter[] {new LengthFilter(mEditMaxLength)});
        // Places the caret after the default text, ready for appending.
        mPWEditText.setSelection(mPWEditText.length());

        int TWO_BTN_DIALOG_WIDTH = getResources().getDimensionPixelSize(
                R.dimen.dialog_two_btn_width);

        // The window is widened to twice the dimension, with height wrapping the content.
        getDialog().getWindow().setLayout(TWO_BTN_DIALOG_WIDTH * 2, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The Integer stored in onCreateView with setTag(Object) identifies the button.
        int command = (Integer) v.getTag();
        // 304: OK button, hands the entered text over through the tag
        if (command == 304) {
            // The keyed tag is a separate slot from the unkeyed command tag, so the command
            // survives.
            v.setTag(R.id.tag_first, mPWEditText.getText().toString().trim());
        }
        // Dismissal comes before the callback, so the callback runs with the dialog already
        // closing.
        dismiss();
        if (mCallback != null) {
            // getTag() here is the fragment's tag given when it was shown, letting one callback
            // tell several dialogs apart.
            mCallback.callback(v, command, getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches do not close it; only the two buttons do.
        setCancelable(false);

        mDefaultString = getArguments().getString("com.cynonex.weiju.nickname");
        mHintString = getArguments().getString("com.cynonex.weiju.hint");
        mEditMaxLength = getArguments().getInt("com.cynonex.weiju.maxlength", 16);

        // Missing or empty arguments become "", so later setText and setHint never receive null.
        if (TextUtils.isEmpty(mDefaultString)) {
            mDefaultString = "";
        }

        if (TextUtils.isEmpty(mHintString)) {
            mHintString = "";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super.onCreateDialog so the dialog it builds uses this theme.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mDialogView = inflater.inflate(R.layout.dialog_text_input, null);

        mCancelView = (TextView) mDialogView.findViewById(com.calterio.weiju2.R.id.leftTextView);
        mOKView = (TextView) mDialogView.findViewById(com.calterio.weiju2.R.id.rightTextView);
        mPWEditText = (EditText) mDialogView.findViewById(R.id.pwEditText);

        mCancelView.setTag(305);
        mOKView.setTag(304);
        mCancelView.setText(R.string.general_cancel);
        mOKView.setText(R.string.general_ok);

        mCancelView.setOnClickListener(this);
        mOKView.setOnClickListener(this);
        // Starts disabled; the TextWatcher enables it once the field is non-empty.
        mOKView.setEnabled(false);

        mPWEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if(hasFocus){
                    // Shows the soft keyboard whenever the field gains focus.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        
        mPWEditText.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart ;
            private int selectionEnd ;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() <= 0){
                    mOKView.setEnabled(false);
                }else{
                    mOKView.setEnabled(true);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                temp = s;
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped, since the "+" pattern needs at least one character
                // and would otherwise count it as invalid.
                if(temp.length()<=0){
                    return ;
                }
                selectionStart = mPWEditText.getSelectionStart();
                selectionEnd = mPWEditText.getSelectionEnd();
                // Reject characters that are not allowed in file names
                if(!temp.toString().matches("[^:/\\\\<>*?|\"]+")){
                    // Removes every forbidden character, wherever it is in the text.
                    String cleaned = s.toString().replaceAll("[:/\\\\<>*?|\"]", "");
                    // The caret position is the length of the text before the caret after
                    // cleaning; for "a:b" with the caret at 3, the prefix cleans to "ab", so the
                    // caret goes to 2.
                    int caret = s.subSequence(0, selectionStart).toString()
                            .replaceAll("[:/\\\\<>*?|\"]", "").length();
                    mPWEditText.setError(getString(R.string.text_input_error));
                    mPWEditText.setText(cleaned);
                    // Keeps the caret after the same remaining characters as before.
                    mPWEditText.setSelection(caret);
                }
                
            }

           
        });

        return mDialogView;
    }

    /**
     * 设置回调
     * 
     * @param callback
     */
    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }
}
