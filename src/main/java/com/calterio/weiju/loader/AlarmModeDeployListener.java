/*
 * Receives the reply to an alarm-mode deploy request and passes the outcome back to the owning
 * AlarmModeLoader: it writes the loader's result, then clears its pending flag.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.alarm.AlarmModeDeployRequest;
import com.cynonex.weiju.evapi.resp.alarm.AlarmModeDeployResp;
import com.calterio.weiju.error.WeijuResult;

class AlarmModeDeployListener extends XZJEvApiBaseRequest<AlarmModeDeployResp>.RequestListener {

    final AlarmModeLoader loader;

    AlarmModeDeployListener(AlarmModeLoader loader, AlarmModeDeployRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(AlarmModeDeployResp response) {
        int returnCode = response.getReturnCode();
        // A return code of 0 becomes result code 1. Any other code becomes 312, carrying the
        // server's message.
        if (returnCode == 0) {
            loader.result = new WeijuResult(1);
        } else {
            loader.result = new WeijuResult(312, response.getReturnMsg());
        }
        loader.pending = false;
    }

}
