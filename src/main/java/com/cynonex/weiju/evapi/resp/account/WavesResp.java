/*
 * Holds four strings read from JSON: one_key, reg_face, an md5 value and wave_version. It is
 * filled as part of the login result or parsed on its own through create. Its getters and setters
 * expose plain mutable state with no validation.
 */
package com.cynonex.weiju.evapi.resp.account;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class WavesResp {
    @SerializedName("one_key")
    private String oneKey;

    @SerializedName("reg_face")
    private String regFace;

    /**
     * Only this field defaults to empty; oneKey, regFace and waveVersion stay null when their keys
     * are absent.
     */
    @SerializedName("md5")
    private String waveMd5 = "";

    @SerializedName("wave_version")
    private String waveVersion;

    /**
     * Returns null for a null or zero-length string. Malformed JSON makes Gson throw instead of
     * returning null.
     */
    public static WavesResp create(String jsonString) {
        WavesResp waves = null;

        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // Keys come from the SerializedName annotations, which take precedence over this naming
        // policy.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        waves = gson.fromJson(jsonString, WavesResp.class);

        return waves;
    }

    public String getOneKey() {
        return oneKey;
    }

    public void setOneKey(String oneKey) {
        this.oneKey = oneKey;
    }

    public String getRegFace() {
        return regFace;
    }

    public void setRegFace(String regFace) {
        this.regFace = regFace;
    }

    public String getWaveMd5() {
        return waveMd5;
    }

    public void setWaveMd5(String waveMd5) {
        this.waveMd5 = waveMd5;
    }

    public String getWaveVersion() {
        return waveVersion;
    }

    public void setWaveVersion(String waveVersion) {
        this.waveVersion = waveVersion;
    }
}
