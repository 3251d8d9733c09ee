/*
 * Fills a format-string resource with one or three label resources and colors each label's text
 * with R.color.text_green before putting the result in a TextView. Each label's range is found by
 * searching the formatted text for the first occurrence of that label. The formatted text must
 * therefore contain the label, and should not contain it anywhere before the placeholder.
 */
package com.calterio.weiju.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cynonex.weiju.R;

public class StringcatUtil {
    public static void setColoredText(Context context, int label, int message, TextView textView) {
        String label_string = context.getString(label);
        String content = String.format(context.getString(message), label_string);
        // Example: message "Tap %s to continue" with label "Next" gives "Tap Next to continue", so
        // the span covers 4..8. A label missing from the result gives -1 here, and setSpan then
        // throws.
        int labelStart = content.indexOf(label_string);
        int labelEnd = labelStart + label_string.length();

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        {
            ForegroundColorSpan colorSpan
                    = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.text_green));

            // EXCLUSIVE_INCLUSIVE means text later inserted right after the label is also colored,
            // while text inserted before it is not.
            spanBuilder.setSpan(colorSpan, labelStart, labelEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(spanBuilder);
    }

    public static void setThreeColoredText(Context context, int label_one,int label_two,int label_three, int message, TextView textView) {
        String label_string_one = context.getString(label_one);
        String label_string_two = context.getString(label_two);
        String label_string_three = context.getString(label_three);
        String content = String.format(context.getString(message), label_string_one,
                label_string_two,label_string_three);
        // Each label is located separately; if two labels have identical text, both spans land on
        // the first occurrence.
        int labelStartone = content.indexOf(label_string_one);
        int labelEndone = labelStartone + label_string_one.length();
        int labelStarttwo = content.indexOf(label_string_two);
        int labelEndtwo = labelStarttwo + label_string_two.length();
        int labelStartthree = content.indexOf(label_string_three);
        int labelEndthree = labelStartthree + label_string_three.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        {
            // Three separate span objects are needed because setting the same span object again
            // only moves it to the new range.
            ForegroundColorSpan colorSpanOne
                    = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.text_green));
            ForegroundColorSpan colorSpanTwo
                    = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.text_green));
            ForegroundColorSpan colorSpanThree
                    = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.text_green));
            spanBuilder.setSpan(colorSpanOne, labelStartone, labelEndone,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(colorSpanTwo, labelStarttwo, labelEndtwo,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(colorSpanThree, labelStartthree, labelEndthree,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(spanBuilder);
    }
}
