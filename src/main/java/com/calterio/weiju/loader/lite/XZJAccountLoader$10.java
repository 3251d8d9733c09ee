package com.calterio.weiju.loader.lite;

import com.calterio.weiju.utils.Constants;
import com.calterio.weiju.utils.ELOG;
import com.qiniu.android.storage.UpProgressHandler;

class XZJAccountLoader$10 implements UpProgressHandler
{
    final XZJAccountLoader loader;

    XZJAccountLoader$10(XZJAccountLoader owner)
    {
        loader = owner;
    }

    @Override
    public void progress(String key, double percent)
    {
        if (Constants.isDebugReporting())
        {
            ELOG.logInfoMessage(XZJAccountLoader.TAG, "AccountLoader progress " + key + " " + (int) (percent * 100));
        }
    }
}
