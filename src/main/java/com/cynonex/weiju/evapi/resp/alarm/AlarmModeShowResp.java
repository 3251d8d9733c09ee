/*
 * Holds the reply that lists alarm modes. Gson fills the current mode key and a list of nested
 * AlarmMode entries, each pairing an integer key with a name. Callers read or replace these values
 * through plain getters and setters.
 */
package com.cynonex.weiju.evapi.resp.alarm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取报警模式返回数据结构
 * 
 */
public class AlarmModeShowResp {
    /**
     * Stays 0 when current_mode_key is absent, because an int field keeps its default value.
     */
    @SerializedName("current_mode_key")
    private int currentModeKey;

    /**
     * Has no initializer, so it is null when mode_list is missing from the reply; check it before
     * iterating.
     */
    @SerializedName("mode_list")
    private List<AlarmMode> modeList;

    public int getCurrentModeKey() {
        return currentModeKey;
    }

    public List<AlarmMode> getModeList() {
        return modeList;
    }

    public void setCurrentModeKey(int currentModeKey) {
        this.currentModeKey = currentModeKey;
    }
    
    public void setModeList(List<AlarmMode> modeList) {
        this.modeList = modeList;
    }
    
    public static class AlarmMode {
        @SerializedName("mode_key")
        private int modeKey;

        /**
         * Starts empty, so getModeName returns a non-null value when mode_name is absent.
         */
        @SerializedName("mode_name")
        private String modeName = "";
        
        public int getModeKey() {
            return modeKey;
        }
        
        public String getModeName() {
            return modeName;
        }
        
        public void setModeKey(int modeKey) {
            this.modeKey = modeKey;
        }
        
        public void setModeName(String modeName) {
            this.modeName = modeName;
        }
    }
}
