/*
 * Runs one of two door-unlock actions picked by a task id: a QR-code unlock sent as a network
 * request, or a cloud unlock command handed to WeijuManage. Each action reads its inputs from the
 * args Bundle and reports through the inherited result and isLoading fields. Callbacks fill in
 * result and clear isLoading once an outcome arrives. A null args Bundle ends either action at
 * once with code 516, and nothing is started.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.command.unlock.CloudUnlockCommand;
import com.cynonex.weiju.evapi.request.unlock.UnlockQrcodeRequest;
import com.cynonex.weiju.evapi.resp.unlock.UnlockQrcodeResp;
import com.cynonex.weiju.info.CommandError;
import com.calterio.weiju.error.WeijuResult;

/**
 * 开锁加载器
 */
public class UnlockLoader extends BaseLoader {
    static final String TAG = UnlockLoader.class.getCanonicalName();

    public UnlockLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int id) {
        // Ids other than 449 and 450 match no case, so nothing runs and result is left as it was.
        switch (id) {
            case 449:
                requestUnlockByQrcode();
                break;
            case 450:
                cloudUnlock();
                break;
        }
    }

    /* 根据二维码开锁 */
    private void requestUnlockByQrcode() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        String qrcode;
        // A missing key gives code 515 before any request is built.
        if (args.containsKey("extra.unlock.qrcode")) {
            qrcode = args.getString("extra.unlock.qrcode");
        } else {
            result = new WeijuResult(515, "no qrcode string.");
            return;
        }

        UnlockQrcodeRequest request = new UnlockQrcodeRequest(qrcode);
        request.addRequestListener(request.new RequestListener() {
            @Override
            public void onResponseSuccess(UnlockQrcodeResp object) {
                handleResponse((UnlockQrcodeResp)object);
            }
            public void handleResponse(UnlockQrcodeResp resp) {
                // Success is reported as code 1, the same code cloudUnlock uses.
                result = new WeijuResult(1);
                isLoading = false;
            }
        });
        startRequest(request);
    }

    //云控开锁
    private void cloudUnlock() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        // These keys are not checked: an absent string comes back as null and an absent int as 0,
        // and both go to the command as they are.
        String deviceCode = args.getString("extra.unlock.device.code");
        String apartmentId = args.getString("extra.unlock.apartmentId");
        int communityId = args.getInt("extra.unlock.communityId");

        CloudUnlockCommand command = new CloudUnlockCommand(context,communityId,deviceCode,apartmentId);
        command.setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                result = new WeijuResult(1);
                isLoading = false;
            }

            @Override
            public void onFailure(CommandError error) {
                Log.e(TAG, "错误码 " + error.getStatus() + " 具体信息:" + error.getMessage());
                // The command's own status and message become the result, so callers see its error
                // code unchanged.
                result = new WeijuResult(error.getStatus(), error.getMessage());
                isLoading = false;
            }
        });
        WeijuManage.execute(command);
    }
}
