/*
 * Account profile as parsed from JSON: the account's key, token, names, phone, portrait and sex,
 * plus linked WeChat and QQ identities. Gson fills it either when it is nested in another
 * response, such as the login result, or through create, which parses a standalone JSON string.
 * Each field maps to the key in its SerializedName annotation. The fields are plain mutable state
 * behind getters and setters with no checks. String fields start as empty strings except
 * qqPortrait, so an absent key leaves "" everywhere but there, where it leaves null.
 */
package com.cynonex.weiju.evapi.resp.account;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class AccountDetailResp {
    @SerializedName("acc_key")
    private String accountKey = "";

    @SerializedName("acc_token")
    private String accountToken ="";

    @SerializedName("acc_username")
    private String accountUsername = "";

    @SerializedName("acc_nickname")
    private String accountNickname = "";

    @SerializedName("acc_phonenum")
    private String accountPhoneNumber ="";

    @SerializedName("acc_portrait")
    private String accountPortrait = "";

    /**
     * Stays 0 when acc_sex is absent, since the int field has no initializer.
     */
    @SerializedName("acc_sex")
    private int accountSex;

    @SerializedName("wx_guid")
    private String wechatGuid = "";

    @SerializedName("wx_nickname")
    private String wechatNickname = "";

    @SerializedName("wx_portrait")
    private String wechatPortrait = "";

    @SerializedName("qq_guid")
    private String qqGuid = "";

    @SerializedName("qq_nickname")
    private String qqNickname = "";

    /**
     * This field has no initializer, unlike the other strings, so getQQPortrait returns null when
     * qq_portrait is absent.
     */
    @SerializedName("qq_portrait")
    private String qqPortrait;

    /**
     * The Deprecated annotation only flags Java use of the field; Gson still fills it from
     * device_id, as it does community.
     */
    @SerializedName("device_id")
    @Deprecated
    private String deviceID = "";

    @SerializedName("community")
    @Deprecated
    private String community = "";

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getAccountUsername() {
        return accountUsername;
    }

    public void setAccountUsername(String accountUsername) {
        this.accountUsername = accountUsername;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    public String getAccountPhoneNumber() {
        return accountPhoneNumber;
    }

    public void setAccountPhoneNumber(String accountPhoneNumber) {
        this.accountPhoneNumber = accountPhoneNumber;
    }

    public String getAccountPortrait() {
        return accountPortrait;
    }

    public void setAccountPortrait(String accountPortrait) {
        this.accountPortrait = accountPortrait;
    }

    public int getAccountSex() {
        return accountSex;
    }

    public void setAccountSex(int accountSex) {
        this.accountSex = accountSex;
    }

    public String getWechatGuid() {
        return wechatGuid;
    }

    public void setWechatGuid(String wechatGuid) {
        this.wechatGuid = wechatGuid;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getWechatPortrait() {
        return wechatPortrait;
    }

    public void setWechatPortrait(String wechatPortrait) {
        this.wechatPortrait = wechatPortrait;
    }

    public String getQQGuid() {
        return qqGuid;
    }

    public void setQQGuid(String qqGuid) {
        this.qqGuid = qqGuid;
    }

    public String getQQNickname() {
        return qqNickname;
    }

    public void setQQNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getQQPortrait() {
        return qqPortrait;
    }

    public void setQQPortrait(String qqPortrait) {
        this.qqPortrait = qqPortrait;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    /**
     * Parses a standalone JSON object into an account. It returns null for a null or zero-length
     * string without calling Gson.
     */
    public static AccountDetailResp create(String jsonString) {
        AccountDetailResp rComAccount = null;

        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // The naming policy only applies to fields without SerializedName. Every field here is
        // annotated, so keys come from the annotations; for example, acc_nickname fills
        // accountNickname.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // Malformed JSON makes Gson throw JsonSyntaxException instead of returning null, so a null
        // result does not signal a parse error.
        rComAccount = gson.fromJson(jsonString, AccountDetailResp.class);

        return rComAccount;
    }
}
