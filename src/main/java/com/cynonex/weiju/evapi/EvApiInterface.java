/*
 * Entry point that sets up the API module. init passes the context to the queue and the
 * preferences, setCloudInfo stores the server host and port, and setDebugEnable controls logging.
 */
package com.cynonex.weiju.evapi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.FieldNamingPolicy;

public class EvApiInterface {
    private static EvApiInterface mInstance = null;
    /**
     * Creates the single instance on the first call.
     */
    public static EvApiInterface instance() {
        if (null == mInstance) {
            mInstance = new EvApiInterface();
        }
        return mInstance;
    }
    
    public void init(Context context) {
        EvApiQueue.init(context);
        EvApiPrefrences.instance().init(context);
    }
    
    public void setCloudInfo(String addr, int port) {
        XZJEvApiSession.instance().setCloudAddress(addr);
        XZJEvApiSession.instance().setCloudPort(port);
    }
    
    public String jsonObj2Str(Object obj) {
        // Uses the same snake_case naming as the response parser, so a field fooBar is written as
        // foo_bar.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        return gson.toJson(obj);
    }

    /**
     * 设置日志打印开关及路径
     * @param isDebug   调试模式开关, true为打开,
     * @param path      设置log文件路径,为null或为空则不写log.
     */
    public void setDebugEnable(Context context,boolean isDebug,String path) {
        EvApiLog.setDebugEnable(isDebug);
        // A null or empty path leaves file logging off, while console logging still follows
        // isDebug.
        EvApiLog.setCollectPath(context,path);
    }
}
