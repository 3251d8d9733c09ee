package com.calterio.weiju.loader.lite;

import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class XZJAccountLoader$9 implements UpCompletionHandler
{
    final XZJAccountLoader loader;

    XZJAccountLoader$9(XZJAccountLoader owner)
    {
        loader = owner;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response)
    {
        if (Constants.isDebugReporting())
        {
            ELOG.logInfoMessage(XZJAccountLoader.TAG, "AccountLoader complete " + key + " " + info.statusCode + " ");
        }
        if (info.statusCode == 200 || info.statusCode == 614)
        {

        }
        else
        {
            loader.uploadFailed = true;
        }
        loader.isLoading = false;
    }
}
