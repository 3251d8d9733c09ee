/*
 * Callbacks that AudioPlayer forwards when playback ends or a player or source error occurs.
 */
package com.calterio.weiju.media;

import android.media.MediaPlayer;

public interface PlaybackListener {


    public void onCompletion(MediaPlayer mp);
    public void onError(MediaPlayer mp, int what, int extra);

}
