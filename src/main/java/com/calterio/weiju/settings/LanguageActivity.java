/*
 * Shows one row per supported language and marks the saved choice. On a tap it saves the new code,
 * applies its Locale to the application resources and rebuilds the rows. CODES, LOCALES and NAMES
 * are parallel arrays, and each row's tag is its index into them, which onClick uses to tell
 * language rows from other views. applyLanguage is static so the application can call it at
 * startup with the saved code.
 */
package com.calterio.weiju.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

import java.util.Arrays;
import java.util.Locale;

/**
 * 语言设置页：列出应用支持的语言(与 SettingsUtility.getLanguageCode 的取值一致)，
 * 选中后保存选择并切换进程的语言。
 */
public class LanguageActivity extends BaseActivity {
	public static final String TAG = LanguageActivity.class.getCanonicalName();

	/** getLanguageCode 返回的语言码及对应的 Locale */
	private static final String[] CODES = {"zh", "zh-rTW", "en", "vi"};
	/**
	 * Must keep the same length and order as CODES and NAMES, since index i of each array
	 * describes one language.
	 */
	private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH,
			new Locale("vi")};
	private static final int[] NAMES = {R.string.language_zh, R.string.language_zh_tw, R.string.language_en,
			R.string.language_vi};

	private LinearLayout mListLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting_language);
		View view = getLayoutInflater().inflate(R.layout.activity_language, null);
		((ViewGroup) findViewById(R.id.emptyContainer)).addView(view);
		mListLayout = (LinearLayout) findViewById(R.id.languageList);
		refreshList();
	}

	private void refreshList() {
		String current = SettingsUtility.getLanguageCode(this);
		mListLayout.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < CODES.length; i++) {
			View item = inflater.inflate(R.layout.item_language, mListLayout, false);
			((TextView) item.findViewById(R.id.name)).setText(NAMES[i]);
			// Only the row whose code equals the saved code shows the check mark; when no code is
			// saved, none does.
			item.findViewById(R.id.checkImageView).setVisibility(CODES[i].equals(current) ? View.VISIBLE : View.INVISIBLE);
			item.setTag(i);
			item.setOnClickListener(this);
			mListLayout.addView(item);
		}
	}

	@Override
	public void onClick(View view) {
		// Views without an Integer tag, or with a tag past the last language, go to BaseActivity's
		// handler.
		if (!(view.getTag() instanceof Integer) || (Integer) view.getTag() >= CODES.length) {
			super.onClick(view);
			return;
		}
		int index = (Integer) view.getTag();
		SettingsUtility.saveLanguageSetting(this, CODES[index]);
		applyLanguage(this, CODES[index]);
		refreshList();
	}

	/** 切换进程的语言；应用启动时以保存的选择调用，未保存(不在 CODES 中)则跟随系统 */
	public static void applyLanguage(Context context, String code) {
		// indexOf returns -1 for null or any unknown code. For example, "zh-rTW" gives 1 and
		// selects Locale.TRADITIONAL_CHINESE.
		int index = Arrays.asList(CODES).indexOf(code);
		if (index < 0) {
			return;
		}
		Locale.setDefault(LOCALES[index]);
		Resources res = context.getApplicationContext().getResources();
		// Works on a copy of the current configuration, changes only the locale, and updates the
		// application context's resources rather than this activity's.
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(LOCALES[index]);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
