/*
 * Progress dialog without a message. It shows a fixed progress-bar layout under the CustomDialog
 * theme and drops the title bar before the content is set. It closes on the back key and consumes
 * that key instead of passing it to the default Dialog handling.
 */
package com.calterio.weiju.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.cynonex.weiju.R;

public class EmptyProgressDialog extends Dialog {
    private Context mContext;
    
    public EmptyProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView= getLayoutInflater().inflate(R.layout.general_empty_progressbar, null);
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
    
    
}
