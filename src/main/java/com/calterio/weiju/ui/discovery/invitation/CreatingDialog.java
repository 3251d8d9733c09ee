/*
 * Shows a dialog with no title that cannot be cancelled and holds an animated WaveVisualizer. The
 * visualizer is started when the view is built and again in onResume, and stopped in onPause. The
 * width comes from the dialog_width dimension, and the height wraps the content. A DialogCallback
 * can be stored through setCallback.
 */
package com.calterio.weiju.ui.discovery.invitation;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.dialog.DialogCallback;
import com.calterio.weiju.ui.widget.WaveVisualizer;

public class CreatingDialog extends DialogFragment implements View.OnClickListener {
  public static final String TAG = CreatingDialog.class.getCanonicalName();
  
  private WaveVisualizer mWaveVisualizer;
  
  private DialogCallback mCallback;
  
  public static CreatingDialog newInstance(Bundle bundle) {
    CreatingDialog fragment = new CreatingDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This runs after the dialog's window exists, so the fixed width can be applied to it here.
    int frameContentWidth = getResources().getDimensionPixelSize(R.dimen.dialog_width);
    int contentHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setLayout(frameContentWidth, contentHeight);
  }
  
  @Override
  public void onClick(View v) {
    int eventId = (Integer) v.getTag();
    
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With this set, the back key and touches outside the dialog do not dismiss it.
    setCancelable(false);
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style is set before super.onCreateDialog so that the new Dialog is built with it.
    setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.invitation_creating, null);
    
    mWaveVisualizer = (WaveVisualizer) view.findViewById(R.id.visualizer);
    // Started here for the first display; onResume starts it again and also starts its player.
    mWaveVisualizer.startVisualizer();
    
    return view;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // Stopped while the dialog is hidden; onResume restarts it.
    mWaveVisualizer.stopVisualizer();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    mWaveVisualizer.startVisualizer();
    mWaveVisualizer.startPlayer();
  }

  public void setCallback(DialogCallback callback) {
    mCallback = callback;
  }
}
