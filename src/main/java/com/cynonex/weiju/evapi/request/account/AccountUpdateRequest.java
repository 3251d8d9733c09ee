/*
 * Updates account profile fields through ACCOUNT_UPDATE and parses the reply as AccountEmptyResp.
 * The constructor adds nothing, so only the fields whose setters were called before sending reach
 * the server. Setters cover the account's own nickname, phone, password, sex and portrait, and the
 * same profile data for linked QQ and WeChat accounts.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccountEmptyResp;

public class AccountUpdateRequest extends XZJEvApiBaseRequest<AccountEmptyResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_UPDATE;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccountEmptyResp> getRespClass() {
        return AccountEmptyResp.class;
    }

    public void setNickname(String nickName) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_NICKNAME, nickName);
    }

    public void setPhoneNumber(String phoneNum) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
    }

    public void setPassword(String password) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PWD, password);
    }

    public void setSex(int sex) {
        // Unlike AccountRegRequest.setSex, any int is accepted and sent as its decimal string.
        addParam(EvApiRequestKey.ACCOUNT_ACC_SEX, String.valueOf(sex));
    }

    public void setPortrait(String portrait) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PORTRAIT, portrait);
    }

    /**
     * These four setters send the linked QQ profile under the ACCOUNT_QQ_ keys.
     */
    public void setQQNickname(String nickName) {
        addParam(EvApiRequestKey.ACCOUNT_QQ_NICKNAME, nickName);
    }

    public void setQQGuid(String guid) {
        addParam(EvApiRequestKey.ACCOUNT_QQ_GUID, guid);
    }

    public void setQQSex(int sex) {
        // Sent as a decimal string with no range check.
        addParam(EvApiRequestKey.ACCOUNT_QQ_SEX, String.valueOf(sex));
    }

    public void setQQPortrait(String portrait) {
        addParam(EvApiRequestKey.ACCOUNT_QQ_PORTRAIT, portrait);
    }

    /**
     * These four setters send the linked WeChat profile under the ACCOUNT_WX_ keys.
     */
    public void setWechatNickname(String nickName) {
        addParam(EvApiRequestKey.ACCOUNT_WX_NICKNAME, nickName);
    }

    public void setWechatGuid(String guid) {
        addParam(EvApiRequestKey.ACCOUNT_WX_GUID, guid);
    }

    public void setWechatSex(int sex) {
        // Sent as a decimal string with no range check.
        addParam(EvApiRequestKey.ACCOUNT_WX_SEX, String.valueOf(sex));
    }

    public void setWechatPortrait(String portrait) {
        addParam(EvApiRequestKey.ACCOUNT_WX_PORTRAIT, portrait);
    }

    public AccountUpdateRequest() {
        super();
    }

}
