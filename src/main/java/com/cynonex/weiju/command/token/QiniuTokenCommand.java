/*
 * Requests a Qiniu token, delivered to the callback as a QiuniutTokenInfo; execute passes only the
 * current access token and the callback to the inherited getQiniuToken.
 */
package com.cynonex.weiju.command.token;

import android.content.Context;

import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.http.WeijuHttpCommand;
import com.cynonex.weiju.info.QiuniutTokenInfo;

public class QiniuTokenCommand extends WeijuHttpCommand {
    private InfoCallback<QiuniutTokenInfo> callback;
    public QiniuTokenCommand(Context context) {
        super(context);
    }

    @Override
    protected void execute() {
         // Call setCallback first, or null is passed.
         getQiniuToken(context,getAccessToken(),callback);
    }


    public void setCallback(InfoCallback<QiuniutTokenInfo> callback) {
        this.callback = callback;
    }


}
