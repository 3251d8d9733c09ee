/*
 * Fills a TextView with the first candidate that StringUtils.isBlank does not reject, or leaves it
 * empty.
 */
package com.calterio.weiju.utils;

import android.widget.TextView;

public class ViewFillUtil {

    public static void setText(TextView view, String content){
        setFirstNonEmptyText(view, content, "");
    }

    public static void setFirstNonEmptyText(TextView view, String ...  content){
        if(view == null){
            return;
        }

        // Cleared first, so a null array or all-blank candidates leave empty text.
        view.setText("");

        if(content == null){
            return;
        }

        for (String item : content ) {
            if(!StringUtils.isBlank(item)){
                view.setText(item);
                break;
            }
        }
    }
}
