/*
 * TextView that widens the gaps between characters. Each text passed to setText is stored
 * unchanged, then rebuilt with a no-break space between neighbours, and each such space is
 * stretched with a ScaleXSpan sized from the spacing value. getText returns the stored unspaced
 * text, and setSpacing re-applies the layout to it.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.utils.ScreenUtil;

public class ChangeTextViewSpace extends TextView {

	public ChangeTextViewSpace(Context context) {
		super(context);
	}

	public ChangeTextViewSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangeTextViewSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Spacing in pixels, converted from 10 dp through the application instance; it sets the
	 * horizontal scale of each inserted space.
	 */
	private float spacing = ScreenUtil.dpToPx(
		WeijuApplication.getInstance(),
		10.0F); // 字间距
	private CharSequence originalText;

	private void applySpacing(){
		if(originalText==null){
			return;
		}else{
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < originalText.length(); i++) {
				builder.append(originalText.charAt(i));
				if(i+1 < originalText.length()){
					if(!(isEnglish(originalText.charAt(i)+"")&&isEnglish(originalText.charAt(i+1)+""))){//如果当前字符和下一个字符都是英文，就不空格了
						builder.append("\u00A0");//空格
					}
				}//最后一个不空格
			}
			SpannableString finalText = new SpannableString(
				builder.toString());
			if (builder.toString().length() > 1) {
				for (int i = 1; i < builder.toString().length(); i++) {
					if (builder.charAt(i) != '\u00A0') {
						continue;
					}
					// The scale is (spacing + 1) / 10, so at a density of 2 the default 20 px
					// gives 2.1 times the normal space width.
					finalText.setSpan(new ScaleXSpan((spacing + 1)
						/ 10), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			super.setText(finalText, BufferType.SPANNABLE);
		}
	}
	
	public static boolean isEnglish(String charaString){
		// Called on one character at a time. A pair of neighbours gets no gap only when both are
		// ASCII Latin letters.
		return charaString.matches("^[a-zA-Z]*");
		}

	public float getSpacing() {
		return this.spacing;
	}

	@Override
	public CharSequence getText() {
		return this.originalText;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		applySpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		originalText = text;
		applySpacing();
	}
}
