/*
 * Handles the response to the request built by AccountLoader.updateAccount. A null or failed
 * response becomes the loader's result as it is. A successful one is checked against the locally
 * stored account for the loader's accountKey. That account's phone number is replaced and saved
 * when the loader holds a number, and the result ends as 517 when no stored account matches, or 1
 * otherwise.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountUpdateRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.error.WeijuResult;

class AccountUpdateListener extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener {
        final AccountLoader loader;
        AccountUpdateListener(AccountLoader loader, XZJAccountUpdateRequest request) {
            // request.super() binds this inner-class listener to the given request instance; the
            // other listeners here are built the same way.
            request.super();
            this.loader = loader;
        }
        @Override
        public void onResponseSuccess(XZJAccountDetailResp resp) {
            loader.result = new WeijuResult(resp);
            loader.pending = false;

            if(resp == null || !resp.isSuccess()) {
                return;
            }

            AccountHelper helper = AccountHelper.getInstance(loader.context);
            loader.account = helper.getAccountByKey(loader.accountKey);
            if (loader.account == null) {
                loader.result = new WeijuResult(517, "update : no account:" + loader.accountKey);
            } else {
                if (loader.phoneNum != null) {
                    // 换绑的新手机号
                    loader.account.setAccPhonenum(loader.phoneNum);
                    helper.saveAccount(loader.account);
                }
                loader.result = new WeijuResult(1);
            }
            loader.pending = false;
        }
    }
