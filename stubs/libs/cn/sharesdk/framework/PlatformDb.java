// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in user's data of a platform, as JSON.
package cn.sharesdk.framework;

import org.json.JSONObject;

public class PlatformDb {
    private JSONObject mData = new JSONObject();

    public String exportData() {
        return mData.toString();
    }

    void clear() {
        mData = new JSONObject();
    }
}
