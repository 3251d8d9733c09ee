/*
 * Receives the completion and error events that AudioPlayer forwards.
 */
package com.calterio.weiju.mediaplayer;

import android.media.MediaPlayer;

public interface PlayCallback {
	public void onCompletion(MediaPlayer mp);
	public void onError(MediaPlayer mp, int what, int extra);
}
