/*
 * Shows short custom-layout toasts. Each path inflates toast_common_use or toast_custom on the
 * calling thread and fills its TextViews, then posts the creation and showing of a new Toast to
 * the UI thread through UIThreadDispatcher. The showToast and showCommonToast entry points return
 * silently when DeviceUtility.isOtherAppOnTop reports another app in front, while showToast2 goes
 * straight to showCustomToast2 without that check. The text is set before posting, so the Runnable
 * only attaches a view that is already filled.
 */
package com.calterio.weiju.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonex.weiju.R;

public class ToastUtility {
    public static void showCommonToast(final Context context, String toastCommonUseDetail, String commonUseTip) {
        // Checked before any inflation, so nothing is built when the toast would be skipped.
        if(DeviceUtility.isOtherAppOnTop(context)){
            return;
        }
        // Inflated with no parent, because the view is handed to a Toast rather than added to a
        // layout.
        final View showToastView = LayoutInflater.from(context).inflate(R.layout.toast_common_use, null);
        if(showToastView == null){
            return;
        }
        TextView deviceNameTextView = (TextView) showToastView.findViewById(R.id.deviceNameTextView);
        deviceNameTextView.setText(toastCommonUseDetail);
        TextView commonUseTipTextView = (TextView) showToastView.findViewById(R.id.commonUseTipTextView);
        commonUseTipTextView.setText(commonUseTip);

        // Each call builds a new Toast, so rapid calls queue separate toasts instead of updating
        // the one on screen.
        UIThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(showToastView);
                toast.show();
            }
        });
    }

    public static void showToast(final Context context, final int string_id) {
        if(DeviceUtility.isOtherAppOnTop(context)){
            return;
        }
        // showCustomToast(int) repeats the isOtherAppOnTop check before inflating.
        showCustomToast(context, string_id);
    }

    public static void showToast2(final Context context, final int string_id) {
        // Resolves the resource id here and skips the isOtherAppOnTop check, so the toast shows
        // even when another app is in front.
        showCustomToast2(context, context.getString(string_id));

    }

    public static void showToast2(final Context context, final String toastDetails) {
        showCustomToast2(context, toastDetails);
    }

    public static void showToast(final Context context, final String toastDetails) {
        if(DeviceUtility.isOtherAppOnTop(context)){
            return;
        }
        showCustomToast(context, toastDetails);
    }

    /**
     * Same as the String-tip overload, except that commonUseTipResources is a string resource id,
     * which TextView.setText(int) resolves.
     */
    public static void showCommonToast(final Context context, String toastCommonUseDetail, final int commonUseTipResources){
        if(DeviceUtility.isOtherAppOnTop(context)){
            return;
        }
        final View showToastView = LayoutInflater.from(context).inflate(R.layout.toast_common_use, null);
        if(showToastView == null){
            return;
        }
        TextView deviceNameTextView = (TextView) showToastView.findViewById(R.id.deviceNameTextView);
        deviceNameTextView.setText(toastCommonUseDetail);
        TextView commonUseTipTextView = (TextView) showToastView.findViewById(R.id.commonUseTipTextView);
        commonUseTipTextView.setText(commonUseTipResources);

        UIThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(showToastView);
                toast.show();
            }
        });
    }

    private static void showCustomToast2(final Context context, String toastDetails) {
        final View showToastView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        if(showToastView == null){
            return;
        }
        TextView messageTextView = (TextView) showToastView.findViewById(R.id.messageTextView);
        messageTextView.setText(toastDetails);

        UIThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(showToastView);
                toast.show();
            }
        });
    }

    private static void showCustomToast(final Context context, String toastDetails) {
        // Only forwards to showCustomToast2; callers coming through showToast(String) have already
        // made the isOtherAppOnTop check.
        showCustomToast2(context, toastDetails);
    }

    private static void showCustomToast(final Context context, int toastDetails) {
        if(DeviceUtility.isOtherAppOnTop(context)){
            return;
        }
        final View showToastView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        if(showToastView == null){
            return;
        }
        TextView messageTextView = (TextView) showToastView.findViewById(R.id.messageTextView);
        messageTextView.setText(context.getString(toastDetails));

        UIThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(showToastView);
                toast.show();
            }
        });
    }
}
