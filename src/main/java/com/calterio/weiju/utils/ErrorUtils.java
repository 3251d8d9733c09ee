/*
 * Turns server error codes into user-facing strings from the app's resources. getErrorMessage cuts
 * a code down to its WS-prefixed head with extractErrorCode, then maps known codes to specific
 * strings and otherwise keeps the caller's default. Three token codes also ask the application to
 * show its auth dialog. getStringResource does every lookup.
 */
package com.calterio.weiju.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuApplication;
import com.calterio.weiju.ui.activity.ActivityManager;

public class ErrorUtils {
    /**
     * Only codes starting with this prefix are recognized; the dot is escaped because String.split
     * takes a regular expression.
     */
    private final static String wsPrefix = "WS";
    private final static String dotPattern = "\\.";

    /**
     * 解析错误代码
     */
    public static String extractErrorCode(String errorCode) {
        // Keeps the part before the first dot of a code starting with WS, e.g. "WS_SYS_1.detail"
        // gives "WS_SYS_1" and "WS_SYS_1" stays as is; blank input or another prefix gives null.
        if (StringUtils.isBlank(errorCode)) {
            return null;
        }

        String result = null;

        if (errorCode.startsWith(wsPrefix)) {
            String[] parts = errorCode.split(dotPattern);
            if (parts.length > 0) {
                result = parts[0];
            }
        }

        return result;
    }

    /**
     * Uses the top activity's resources when ActivityManager tracks one, otherwise the application
     * context's resources.
     */
    public static String getStringResource(int resIndex) {
        Activity topActivity = ActivityManager.instance().getTopActivity();
        WeijuApplication inst = WeijuApplication.getInstance();
        Resources res;

        if (topActivity != null) {
            res = topActivity.getResources();
        } else {
            res = inst.getApplicationContext().getResources();
        }

        return res.getString(resIndex);
    }

    /**
     * @param resIndex  发生错误时的默认错误提示
     */
    public static String getErrorMessage(String errorCode, int resIndex) {
        // The caller's default stays the result for any WS code not matched below, e.g.
        // "WS_AUTH_9999.x" returns the resIndex string.
        String result = getStringResource(resIndex);
        String wsCode = extractErrorCode(errorCode);

        // A blank, null or non-WS code ignores the default and returns the general result string
        // instead.
        if (StringUtils.isBlank(wsCode)) {
            result = getStringResource(R.string.general_error_result);
        } else if (wsCode.startsWith(wsPrefix)) {
            // Codes are grouped by substring first and then matched exactly, so a code containing
            // SYS that is not one of the six listed keeps the default.
            if (wsCode.contains("SYS")) {
                if (wsCode.equals("WS_SYS_1")) {
                    result = getStringResource(R.string.general_error_system);
                } else if (wsCode.equals("WS_SYS_2")) {
                    result = getStringResource(R.string.general_error_params);
                } else if (wsCode.equals("WS_SYS_3")) {
                    result = getStringResource(R.string.general_error_micro_server);
                } else if (wsCode.equals("WS_SYS_4")) {
                    result = getStringResource(R.string.general_error_micro_server_not_found);
                } else if (wsCode.equals("WS_SYS_5")) {
                    result = getStringResource(R.string.general_error_export_info);
                } else if (wsCode.equals("WS_SYS_6")) {
                    result = getStringResource(R.string.general_error_server);
                }
            } else if (wsCode.contains("AUTH")) {
                if (wsCode.equals("WS_AUTH_1003")) {
                    result = getStringResource(R.string.loginAct_request_pw_error);
                } else if (wsCode.equals("WS_AUTH_1002")) {
                    result = getStringResource(R.string.loginAct_request_name_error);
                } else if (wsCode.equals("WS_AUTH_1005")) {
                    result = getStringResource(R.string.msgVerifyAct_failed_account_exit);
                } else if (wsCode.equals("WS_AUTH_1007")) {
                    result = getStringResource(R.string.msgVerifyAct_failed_account_not_exit);
                } else if (wsCode.equals("WS_AUTH_1008")) {
                    result = getStringResource(R.string.msgVerify_failed);
                } else if (wsCode.equals("WS_AUTH_1006")) {
                    result = getStringResource(R.string.msgVerifyAct_past_due);
                }
            }
            else if (wsCode.contains("PRIVATE")) {
                // The first three token codes also open the application's auth dialog, so for them
                // this call has a side effect beyond the lookup; 0061 and 0062 share one string.
                if (wsCode.equals("WS_PRIVATE_0005")) {
                    result = getStringResource(R.string.token_past_due);
                    WeijuApplication.getInstance().showAuthDialog();
                } else if (wsCode.equals("WS_PRIVATE_0006")) {
                    result = getStringResource(R.string.token_error);
                    WeijuApplication.getInstance().showAuthDialog();
                } else if (wsCode.equals("WS_PRIVATE_0007")) {
                    result = getStringResource(R.string.token_verify_error);
                    WeijuApplication.getInstance().showAuthDialog();
                } else if (wsCode.equals("WS_PRIVATE_0062")) {
                    result = getStringResource(R.string.img_verify_code_error);
                } else if (wsCode.equals("WS_PRIVATE_0061")) {
                    result = getStringResource(R.string.img_verify_code_error);
                }
            } else if (wsCode.equals("WS_VERSION_11023")) {
                result = getStringResource(R.string.setting_application_version_is_the_latest);
            }
        }

        return result;
    }
}
