/*
 * Shows a fixed message in a shared confirm layout, with the left button hidden and the right one
 * relabeled as OK. The dialog cannot be cancelled, so the OK click is the only way out. That click
 * dismisses the dialog and then runs the callback given to the constructor.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynonex.weiju.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 注销完成提示：只有一个确定按钮，不能取消；点确定后关闭并执行 onConfirm。
 */
public class AlertDialog extends Dialog {
    private final Function0<Unit> mOnConfirm;

    public AlertDialog(Context context, Function0<Unit> onConfirm) {
        super(context, R.style.CustomDialog);
        mOnConfirm = onConfirm;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(R.string.dialog_alert_logoff_done);
        view.findViewById(R.id.leftTextView).setVisibility(View.GONE);
        TextView okTextView = (TextView) view.findViewById(R.id.rightTextView);
        okTextView.setText(R.string.general_ok);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissed first so the callback runs with the dialog already closed.
                mOnConfirm.invoke();
            }
        });
        setContentView(view);
    }
}
