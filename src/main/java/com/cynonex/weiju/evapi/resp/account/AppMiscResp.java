/*
 * Holds three links read from JSON: a feedback URL, an about URL and a deprecated lifepage URL,
 * each defaulting to empty. create parses a standalone string, the getters read the fields, and
 * toString joins all three into one line.
 */
package com.cynonex.weiju.evapi.resp.account;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class AppMiscResp {
    @SerializedName("feedback_url")
    private String feedbackUrl = "";

    @SerializedName("about_url")
    private String abdoutUrl = "";

    @SerializedName("lifepage_url")
    @Deprecated
    private String lifepageUrl = "";

    /**
     * Returns null for a null or empty string. Otherwise Gson maps each annotated key onto its
     * field, and malformed JSON throws.
     */
    public static AppMiscResp create(String jsonString) {
        AppMiscResp rAppMisc = null;

        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        rAppMisc = gson.fromJson(jsonString, AppMiscResp.class);

        return rAppMisc;
    }

    public String getFeedbackUrl() {
        return this.feedbackUrl;
    }

    public String getAboutUrl() {
        return this.abdoutUrl;
    }

    public String getLifepageUrl() {
        return this.lifepageUrl;
    }

    @Override
    public String toString() {
        // With all three defaults left empty, the result is "feedback url:, about url:, lifepage
        // url:".
        StringBuilder sb = new StringBuilder();

        sb.append("feedback url:");
        sb.append(this.feedbackUrl);
        sb.append(", about url:");
        sb.append(this.abdoutUrl);
        sb.append(", lifepage url:");
        sb.append(this.lifepageUrl);

        return sb.toString();
    }
}
