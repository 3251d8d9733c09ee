/*
 * Shows at most one progress dialog at a time through the static progressDialog and tags it with
 * the caller's requestId in currentProgressId. Each showProgress first dismisses whatever dialog
 * is up, so the newest request owns the screen. dismissProgress(int) closes the dialog only for
 * the request that opened it, while dismissProgress() closes it regardless of id.
 */
package com.calterio.weiju.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.widget.CustomProgressDialog;
import com.calterio.weiju.ui.widget.EmptyProgressDialog;

public class ProgressUtility {

    private static Dialog progressDialog;

    public static int currentProgressId;

    public static void showProgress(Context context, int requestId, String message, boolean cancelable) {
        if (context == null) {
            return;
        }
        dismissProgress();
        // Recorded before the dialog is built, so even if showing fails below, a later
        // dismissProgress(requestId) with this id still matches.
        currentProgressId = requestId;


        try {
            // A null or empty message selects the dialog without text; any other message is shown
            // in CustomProgressDialog.
            if (TextUtils.isEmpty(message)) {
                progressDialog = new EmptyProgressDialog(context);
            } else {
                progressDialog = new CustomProgressDialog(context, message);
            }

            progressDialog.setCancelable(false);	//当用户触摸屏幕时，对话框并不会自动消失

            if (!cancelable) {
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Consumes only the first back-key event (repeat count 0); returning false
                        // for other keys and repeats leaves them to the dialog's default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                });
            }

            progressDialog.show();
        } catch (Exception e) {
            // Exceptions from building or showing the dialog are logged and never reach the
            // caller.
            ELOG.logError("ProgressUtility", " " + e.getMessage());
        }
    }

    public static void showProgress(Context context, int requestId, String message) {
        showProgress(context, requestId, message, true);
    }

    public static void showProgress(Context context, int requestId) {
        // Reads the default message from context before the full overload's null check runs, so
        // this overload needs a non-null context.
        showProgress(context, requestId, context.getString(R.string.general_wait), true);
    }

    public static void dismissProgress(int requestId) {
        // Stops an older request from closing a newer dialog: after showProgress(ctx, 1) and then
        // showProgress(ctx, 2), dismissProgress(1) does nothing because currentProgressId is 2.
        if (currentProgressId == requestId) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }

    public static void dismissProgress() {
        // Leaves currentProgressId unchanged, so a later dismissProgress(int) with that id finds
        // no showing dialog and does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }
}
