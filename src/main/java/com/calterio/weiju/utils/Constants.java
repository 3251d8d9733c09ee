/*
 * Holds a broadcast action name, an upload token kept in a static field, and feature switches.
 * Each switch returns a fixed value except isDebugReporting, which follows
 * WeijuApplication.isDebugMode().
 */
package com.calterio.weiju.utils;

import com.calterio.weiju.WeijuApplication;

/**
 * 应用的功能开关与常量.
 */
public class Constants {
    /** 登录后通知主页加载数据的广播 */
    public static final String loadDataAfterLoginAction = "com.calterio.weiju.action.LOAD_DATA_AFTER_LOGIN";

    /** 七牛上传凭证, 登录后由 QiNiuService 请求 */
    private static String uploadToken = "";

    /**
     * The token is process-wide and starts empty until setUploadToken is called; it is not
     * persisted.
     */
    public static String getUploadToken() {
        return uploadToken;
    }

    public static void setUploadToken(String token) {
        uploadToken = token;
    }

    //特色2: 点击菜单项后收起菜单
    public static boolean isHideMenuAfterItemClick() {
        return true;
    }

    //特色3: 调试时提示错误并记录上传过程
    public static boolean isDebugReporting() {
        return WeijuApplication.isDebugMode();
    }

    //特色4: 每次都显示引导页(仅调试)
    public static boolean isGuideAlwaysShown() {
        return false;
    }

    //特色5: 引导页使用引导字体
    public static boolean isGuideFontUsed() {
        return true;
    }

    //特色6: 首次进入时显示引导页
    public static boolean isGuideShownOnFirstEntry() {
        return true;
    }

    //特色7: 等待上传时休眠, 不空转
    public static boolean isSleepWhileAwaitingUpload() {
        return true;
    }

    //特色8: 增加切换动画
    public static boolean isTransitionAnimationEnabled() {
        return true;
    }
}
