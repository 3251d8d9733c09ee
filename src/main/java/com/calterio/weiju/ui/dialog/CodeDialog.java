/*
 * Shows the string passed under the "code" argument one character per box, in a title-less dialog
 * with a transparent background. onCreate reads the argument and onCreateDialog builds the window.
 * onCreateView inflates the layout, collects the six boxes in order and hands the code to setCode,
 * and onActivityCreated then sets the window width. The complete button, which dismisses the
 * fragment, is the only control.
 */
package com.calterio.weiju.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;

import java.util.ArrayList;
import java.util.List;

public class CodeDialog extends DialogFragment {
    private String code;
    private Dialog dialog;
    private List<TextView> textViewList;

    /**
     * Character i goes into box i, so "123456" fills the boxes left to right. A shorter code
     * leaves the later boxes as the layout made them, a code longer than six characters makes
     * get(i) throw, and a null code fails at toCharArray.
     */
    private void setCode(final String code) {

        final char[] chars = code.toCharArray();

        // Posting to the main looper defers the filling to a later UI message, so it runs after
        // onCreateView has returned the view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < chars.length; i++) {
                    textViewList.get(i).setText(String.valueOf(chars[i]));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        getDialog().getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getArguments().getString("code");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);

        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_code_show, container, false);
        view.findViewById(R.id.text_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The order of these adds decides which box receives which character.
        textViewList = new ArrayList<>();
        textViewList.add((TextView) view.findViewById(R.id.text_code1));
        textViewList.add((TextView) view.findViewById(R.id.text_code2));
        textViewList.add((TextView) view.findViewById(R.id.text_code3));
        textViewList.add((TextView) view.findViewById(R.id.text_code4));
        textViewList.add((TextView) view.findViewById(R.id.text_code5));
        textViewList.add((TextView) view.findViewById(R.id.text_code6));

        setCode(code);

        return view;
    }
}
