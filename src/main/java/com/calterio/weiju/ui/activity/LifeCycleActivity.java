/*
 * Guards its subclasses in onCreate. Unless WeijuApplication's debug-mode flag is set, which
 * WelcomActivity does at startup, it logs an error, opens MainActivity and finishes, so a screen
 * reached without that flag is replaced by the main screen.
 */
package com.calterio.weiju.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.ELOG;

/**
 * 应用未处于活动状态时跳转到主界面
 *
 * @see #onCreate(Bundle)
 */
public class LifeCycleActivity extends WeijuActivityBase {
    public static final String TAG = LifeCycleActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WeijuApplication.isDebugMode()) {
            ELOG.logError(TAG, "Applicatino is not active.");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
