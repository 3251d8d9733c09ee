/*
 * Keeps a single, lazily created stack of activities that callers register with addActivity and
 * unregister with removeActivity. The last activity added counts as the top. The other methods
 * check the stack for activities of a given type, finish activities in bulk, or act on the top
 * activity. These methods only see activities that have been registered and not yet removed.
 */
package com.calterio.weiju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calterio.weiju.settings.PermissionActivity;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.voip.ui.IncomingCallActivity;
import com.calterio.weiju.voip.ui.MonitorFullScreenActivity;

import java.util.Stack;

public class ActivityManager {
    private static final String TAG = ActivityManager.class.getSimpleName();
    private static ActivityManager mActivityManager;

    /**
     * Lazy singleton: the first call creates the instance, and every later call returns the same
     * one.
     */
    public static ActivityManager instance() {
        if (mActivityManager == null) {
            mActivityManager = new ActivityManager();
        }

        return mActivityManager;
    }

    /**
     * Stays null until the first addActivity, so every reader checks for null before using it.
     */
    private Stack<Activity> mActivityStack = null;

    public void addActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<Activity>();
        }
        mActivityStack.add(activity);
        ELOG.logInfo(TAG, "Stack size = " + mActivityStack.size());
    }

    /**
     * Finishes from the top down and removes each activity, so the stack shrinks until it is
     * empty. If the top entry is null (add accepts null), the method returns early and leaves the
     * remaining entries in the stack.
     */
    public void finishAllActivity() {
        if (mActivityStack != null) {
            while (mActivityStack.size() > 0) {
                Activity activity = getTopActivity();
                if (activity != null) {
                    activity.finish();
                    removeActivity(activity);
                }else{
                    return;
                }
            }
        }
    }

    /**
     * Finishes every IncomingCallActivity in the stack without removing it from the stack.
     */
    public void finishIncomingActivity() {

        if (mActivityStack != null && mActivityStack.size()>0) {

            for (Activity activity : mActivityStack) {
                if (activity instanceof IncomingCallActivity) {
                    activity.finish();
                }
            }
        }

    }

    public void finishMonitorAcitivty() {
        if (mActivityStack != null && mActivityStack.size()>0) {

            for (Activity activity : mActivityStack) {
                if (activity instanceof MonitorFullScreenActivity) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns null both when the stack was never created and when it is empty.
     */
    public Activity getTopActivity() {
        if (mActivityStack != null) {
            if (mActivityStack.size() > 0) {
                return mActivityStack.lastElement();
            }
            else{
                return null;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as it finds any MainActivity anywhere in the stack, not only at the
     * top.
     */
    public boolean hasMainActivity(){
        if (mActivityStack != null && mActivityStack.size()>0) {

            for (Activity activity : mActivityStack) {
                if (activity instanceof MainActivity) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isInconmingActivityAlive(){

        if (mActivityStack != null && mActivityStack.size()>0) {

            for (Activity activity : mActivityStack) {
                if (activity instanceof IncomingCallActivity) {
                    return true;
                }
            }
        }


        return false;
    }


    public boolean isMainActivityAlive(){
        if (mActivityStack != null && mActivityStack.size()>0) {

            for (Activity activity : mActivityStack) {
                if (activity instanceof MainActivity) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the top activity as the context for the launch, so nothing happens if no activity is
     * registered.
     */
    public void jumpToPermissionActivity(){
        Activity top = getTopActivity();
        if (top == null){return;}
        top.startActivity(new Intent(top, PermissionActivity.class));
    }

    public void moveTaskToFront(){
        Activity activity = getTopActivity();
        if(activity == null ){return;}
        // Brings the task of the top activity to the front, using flags 0.
        android.app.ActivityManager am = (android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(activity.getTaskId(), 0);
    }

    public void removeActivity(Activity activity) {
        if (mActivityStack != null && mActivityStack.size()>0 && activity != null ) {
            // Stack.remove(Object) removes only the first matching entry, so an activity that was
            // added twice leaves one entry behind.
            mActivityStack.remove(activity);
            ELOG.logInfo(TAG, "Stack size = " + mActivityStack.size());
        }
    }
}
