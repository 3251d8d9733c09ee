/*
 * Progress dialog that uses the CustomDialog theme and a fixed layout, with an optional message
 * given at construction or later. The back key dismisses it and is consumed.
 */
package com.calterio.weiju.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class CustomProgressDialog extends Dialog {
    private Context mContext;
    private String mMsg;
    private TextView mMsgTextView;
    
    public CustomProgressDialog(Context context,String msg) {
        super(context, R.style.CustomDialog);
        mContext = context;
        mMsg = msg;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView= getLayoutInflater().inflate(R.layout.general_progress_dialog, null);
        mMsgTextView = (TextView) parentView.findViewById(R.id.msgTextView);
        // An empty or null message leaves the layout's own text in place.
        if(!TextUtils.isEmpty(mMsg)){
            mMsgTextView.setText(mMsg);
        }
        setContentView(parentView);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * mMsgTextView is bound only in onCreate, so this works only after the dialog has been
     * created, typically by show.
     */
    public void setMessage(CharSequence message){
        mMsgTextView.setText(message);
    }

}
