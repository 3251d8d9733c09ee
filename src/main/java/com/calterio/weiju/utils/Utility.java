/*
 * Static helpers shared across the app: comma split and join, sp/dp/px conversion, a bounded
 * random int, confirm-dialog factories that all apply R.style.CustomDialog, ListView child lookup,
 * intent and orientation checks, waking the screen with the keyguard disabled, and a display-width
 * estimate for strings. The unit conversions and the orientation check read resources through
 * WeijuApplication.getInstance(), so the application instance must exist before they are called.
 * The methods keep no state between calls.
 */
package com.calterio.weiju.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.ui.dialog.ConfirmDialog;
import com.calterio.weiju.ui.dialog.PrivacyConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class Utility {
    private Utility() {
        // util类，必须要有一个私有构造函数，且不能被实例化
    }

    /**
     * 将以逗号拼接的字符串转换成list
     *
     * @param val 以逗号拼接的字符串
     * @return 拆分后的list，val为null时返回null
     */
    public static List<String> splitToList(String val) {
        // Returns null, not an empty list, for null input. String.split drops trailing empty
        // entries but keeps inner ones: "a,,b," yields [a, "", b], and "" yields a one-item list
        // holding "".
        List<String> jobs = null;
        if (val != null) {
            jobs = new ArrayList<String>();
            String[] jobnames = val.split(",");
            for (int i = 0; i < jobnames.length; i++) {
                jobs.add(jobnames[i]);
            }
        }
        return jobs;
    }

    /**
     * 将list数据值调用逗号连成一个组合字符串
     *
     * @param values
     * @return 组合字符串，values为null时返回null
     */
    public static String joinWithComma(List<String> values) {
        String joinedStr = null;
        if (values != null) {
            // Each value gets a trailing comma that the substring below removes: [a, b] builds
            // "a,b," and returns "a,b". An empty list skips the trim and returns "", and null
            // elements are appended as the text "null".
            joinedStr = "";
            for (int i = 0; i < values.size(); i++) {
                joinedStr += values.get(i) + ",";
            }
            if (joinedStr != null && joinedStr.length() > 0) {
                joinedStr = joinedStr.substring(0, joinedStr.length() - 1);
            }
        }
        return joinedStr;
    }

    public static float spToPx(int sp) {
        // Uses the application's display metrics, so font scale as well as density affects the
        // result, which is returned unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                WeijuApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 将dp转为像素
     *
     * @param dipValue
     * @return
     */
    public static int dpToPx(int dipValue) {
        float density = WeijuApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) ((float) dipValue * density + 0.5);
    }

    /**
     * 像素转换dp
     * @param vl 像素大小
     * @return
     */
    public static int pxToDp(int vl){
        float density = WeijuApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding as dpToPx in reverse: 3 px at density 2.0 is 1.5, plus 0.5 gives 2.
        return (int)((float)vl/density + 0.5);
    }


    /**
     * Returns n unchanged when the range is empty or reversed. Otherwise Math.random() in [0,1) is
     * scaled to the span and truncated, so n=3, x=5 gives 3 or 4.
     */
    public static int randomInRange(int n, int x) {
        if (n >= x)
            return n;
        return (int) (Math.random() * (x - n) + n);
    }

    /**
     * Each dialog factory passes the same R.style.CustomDialog theme and hands listener, typed
     * Object, to the dialog unchanged; a String message picks the String overload over the
     * CharSequence one.
     */
    public static ConfirmDialog createConfirmDialog(Context context,
                                                    String msg, int left, int right, Object listener) {

        return new ConfirmDialog(context, msg, left, right, listener, R.style.CustomDialog);

    }
    public static ConfirmDialog createConfirmDialog(Context context,
                                                    String msg,Object listener) {

        return new ConfirmDialog(context, msg,listener, R.style.CustomDialog);

    }

    public static ConfirmDialog createConfirmDialog(Context context,
                                                    CharSequence sc, Object listener) {

        return new ConfirmDialog(context, sc, listener, R.style.CustomDialog);

    }
    public static PrivacyConfirmDialog createPrivacyConfirmDialog(Context context,
                                                    CharSequence sc,Object listener){

        return new PrivacyConfirmDialog(context,sc,listener,R.style.CustomDialog);
    }


    /**
     * Unlike the other factories, this dialog is not cancelable, gets a transparent background,
     * and uses window type TYPE_SYSTEM_ALERT so it can appear over other apps, which Android
     * permits only with the system-alert-window permission.
     */
    public static ConfirmDialog createTransparentConfirmDialog(Context context,
                                                               String sc, Object listener) {

        ConfirmDialog cd = new ConfirmDialog(context, sc, listener,
                R.style.CustomDialog);

        cd.setCancelable(false);

        Window window = cd.getWindow();

        window.setBackgroundDrawableResource(R.drawable.bg_transparent);
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        return cd;

    }

    /**
     * 根据数据位置获取ListView中对应的Item视图，下标需加上头部数量并减去第一个可见位置
     *
     * @param listView 列表
     * @param position 数据位置
     * @return 对应的Item视图，不在可见范围内时为null
     */
    public static View getListItemView(ListView listView, int position) {
        View v = null;
        int offset = listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        // ListView only holds children for visible rows, so the data position is shifted by
        // headers and first visible position: position 5, 1 header, first visible 3 gives child
        // index 3.
        v = listView.getChildAt(position + offset - first);
        return v;
    }

    /**
     * 判断intent指定的Activity能否有响应
     * @param context
     * @param intent
     * @return
     */
    public static boolean isIntentResolvable(Activity context, Intent intent){
        PackageManager pm = context.getPackageManager();
        // Flags 0 lists every activity matching the intent; an empty list means no Activity would
        // handle it.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        return resolveInfos.size() > 0;
    }

    public static boolean isPortrait(){
        return WeijuApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. Only the wake lock is returned and
     * it stays held until the caller releases it; the KeyguardLock is not kept. Any exception
     * yields null.
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context) {
        try {
            //获取电源管理器对象
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            //获取PowerManager.WakeLock对象,参数|表示同时传入两个值,最后的是LogCat里用的Tag
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            //点亮
            mWakeLock.acquire();

            //初始化键盘锁，可以锁定或解开键盘锁
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
            //解锁
            kl.disableKeyguard();

            return mWakeLock;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Characters in the regex range count two units, all others one, then the total is halved
     * rounding up: "ab" is 2 units, width 1; "abc" is 3 units, width 2.
     */
    public static int getDisplayWidth(String str) {
        int width = 0;
        for(int i=0; i<str.length();i++) {
            if(str.substring(i, i+1).matches("[Α-￥]")) {
                width+=2;
            } else {
                width+=1;
            }
        }

        if (width%2 > 0) {
            return width/2+1;
        }
        return width/2;
    }
}
