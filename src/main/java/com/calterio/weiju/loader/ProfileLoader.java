package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Stores and reads the nickname setting and clears the cache directories. Every action except
 * saveNickname reports success unconditionally.
 */
public class ProfileLoader extends WeijuLoader {

    public String nickname;

    public ProfileLoader(Context context, Bundle args) {

        super(context, args);
    }

    @Override
    public void dispatch(int action) {

        switch (action) {
            case ACTION_SAVE_NICKNAME:
                saveNickname();
                break;
            case ACTION_LOAD_NICKNAME:
                loadNickname();
                break;
            case ACTION_ACK_SYNC:
                acknowledgeSync();
                break;
            case ACTION_ACK_DELETE:
                acknowledgeDelete();
                break;
            case ACTION_CLEAR_CACHE:
                clearCaches();
                break;
            default:
                break;
        }

    }

    private void clearCaches() {
    
        // Empties the image loader's disk cache and the wave/ directory that holds invitation
        // audio files. The directories themselves are not deleted.
        File cacheDir = ImageLoader.getInstance().getDiscCache().getDirectory();
        File soundDir = new File(FileStorageUtility.getAppStorageDirectory() + "wave/");
    
        FileStorageUtility.clearDirectoryContents(cacheDir);
        FileStorageUtility.clearDirectoryContents(soundDir);
    
        result = new WeijuResult(1);
    }

    private void acknowledgeDelete() {

        result = new WeijuResult(1);
    }

    private void loadNickname() {
    
        // The key must match the literal used in saveNickname.
        nickname = (String) SettingsUtility.getMainSetting(context,
                "key.nickname.");
    
        result = new WeijuResult(1);
    }

    private void acknowledgeSync() {
        result = new WeijuResult(1);
    }

    /**
     * A null args yields 516, and a null or empty nickname yields 514. In both cases nothing is
     * stored.
     */
    private void saveNickname() {
    
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
    
        nickname = args.getString(EXTRA_NICKNAME);
        if (TextUtils.isEmpty(nickname)) {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
            return;
        }
    
        SettingsUtility.saveMainSetting(context,
                "key.nickname.", nickname);
    
        result = new WeijuResult(1);
    }

}
