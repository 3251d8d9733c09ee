/*
 * Registers each activity with the package's ActivityManager singleton in onCreate and removes it
 * in onDestroy before the framework teardown, so subclasses that call super are tracked between
 * these callbacks.
 */
package com.calterio.weiju.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 在ActivityManager中登记与注销自身的Activity基类
 */
public class WeijuActivityBase extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.instance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.instance().removeActivity(this);
        super.onDestroy();
    }
}
