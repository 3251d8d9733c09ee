/*
 * Reads push payloads into PushBean through JsonUtils. handlePush returns false in every case, and
 * buildPushIntent returns null after parsing. getPushDescription returns the payload's desc when
 * it has non-blank text and an empty string otherwise, never null.
 */
package com.calterio.weiju.utils;

import android.content.Context;
import android.content.Intent;

import com.cynonex.weiju.evapi.resp.xzj.resp.bean.PushBean;

public class PushUtil {
    public static boolean handlePush(Context context, PushBean pushBean) {
        try {
            pushBean.getType();
        } catch (Exception e) {

        }

        return false;
    }

    public static Intent buildPushIntent(Context context, String jsonStr) {
        PushBean pushBean = JsonUtils.fromJson(jsonStr, PushBean.class);
        int type = pushBean.getType();
        switch (type) {
            default:
                break;
        }
        return null;
    }

    public static String getPushDescription(Context context, String jsonStr) {
        PushBean pushBean = JsonUtils.fromJson(jsonStr, PushBean.class);
        String desc = pushBean.getDesc();
        // A whitespace-only desc counts as missing, because StringUtils.isBlank trims before
        // checking.
        if (!StringUtils.isBlank(desc)) {
            return desc;
        }

        int type = pushBean.getType();
        switch (type) {
            case 501:{
                break;
            }
            default:
                break;
        }

        if (StringUtils.isBlank(desc)) {
            desc = "";
        }

        return desc;
    }
}
