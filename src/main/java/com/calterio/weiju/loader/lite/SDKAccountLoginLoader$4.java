package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.info.CommandError;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ELOG;

class SDKAccountLoginLoader$4 implements CommandCallback {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$4(SDKAccountLoginLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess() {
        ELOG.logInfo(SDKAccountLoginLoader.TAG21 + "WeijuSDk", "申请成功");
        owner.result = new WeijuResult(1);
    }

    @Override
    public void onFailure(CommandError error) {
        ELOG.logInfo(SDKAccountLoginLoader.TAG21 + "WeijuSDk", "申请失败 错误码 " + error.getStatus() + " 错误描述 " + error.getMessage());
        owner.result = new WeijuResult(error.getStatus());
        owner.result.setMessage(error.getMessage());
    }
}
