/*
 * Plays one audio URL at a time through a MediaPlayer and mirrors the playback position on an
 * optional SeekBar. load resets the player and prepares it asynchronously; onPrepared then starts
 * playback, so play is needed only to resume after pause. A timer task runs every second on its
 * own thread and posts to a Handler, which scales the position into the bar's range. Completion
 * and errors go to the PlayCallback when one is set. release cancels the timer and frees the
 * player, after which load only logs a warning.
 */
package com.calterio.weiju.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.calterio.weiju.utils.ELOG;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {

	private static final String logTag = AudioPlayer.class.getCanonicalName();

	SeekBar seekBar;
	MediaPlayer mediaPlayer;
	private PlayCallback callback = null;

	/**
	 * Started in the constructor and stopped only by release; a cancelled Timer cannot schedule
	 * again, so an instance is not reusable after release.
	 */
	private Timer progressTimer = new Timer();

	TimerTask progressTask = new TimerTask() {
		
		@Override
		public void run() {
            if (mediaPlayer == null) {
                return;
            }

			// Any exception is swallowed so it cannot end the Timer thread and stop later progress
			// updates.
			try{
				if ((mediaPlayer.isPlaying())&&(seekBar!=null)) {					
					// While the user holds the bar, updates are skipped so the timer does not move
					// the thumb under their finger.
					if (!seekBar.isPressed()) {
						progressHandler.sendEmptyMessage(0);					
					}
				}	
			}catch(Exception ex){
				
			}
		}
	};

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the player.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			
			if (duration > 0&&seekBar!=null) {				
				// With max 100, position 30000 ms and duration 120000 ms the bar is set to
				// 100*30000/120000 = 25.
				long pos = seekBar.getMax() * position / duration;
				seekBar.setProgress((int) pos);
			}
		}
	};

	public AudioPlayer(SeekBar seekBar) {
		this.seekBar = seekBar;
		try {
			// If setup throws, the error is logged and the timer below is still scheduled.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} catch (Exception e) {
			ELOG.logErrorWithThrowable(logTag, "error", e);
		}
		progressTimer.schedule(progressTask, 0, 1000); // 使用timer定时器，每隔1000ms执行任务
	}

	public void play() {
		mediaPlayer.start();
	}

	public void load(String url) {
        if (mediaPlayer == null) {
            ELOG.logWarn(logTag, "MediaPlayer is null.");
            return;
        }

		try{
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();// prepare之后自动播放
		}catch (Exception e) {
			e.printStackTrace();
			// A failure to set the source or start preparing is reported as onError with what 0
			// and extra 1.
			if (callback!=null) {
				callback.onError(mediaPlayer, 0, 1);
			}
		}
	}

	public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
	}

	public void release() {
        progressTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
	}
	
	public boolean isPlaying(){
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (callback!=null) {
			callback.onCompletion(player);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (callback!=null) {
			callback.onError(mp, what, extra);
		}
		// Returning false marks the error as not handled, so MediaPlayer then calls onCompletion
		// and the callback gets both events.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if( seekBar != null ) {
			// The buffered percent is used as is, which matches the bar only when its max is 100.
			seekBar.setSecondaryProgress(percent);
			int duration = mediaPlayer.getDuration();
			// progress is used only in the log line and uses the same scaling as the timer update.
			int progress = duration > 0 ? seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration : 0;
			ELOG.logInfoMessage(logTag, progress + "% " + "play, " + percent + "% " + "buffer");
		}
	}
	
	public void setCallback(PlayCallback callback){
		this.callback = callback;
	}
	
	public int getAudioSessionId(){
	    // -1 is returned once the player has been released or was never created.
	    int sessionId = -1;
		if (mediaPlayer!=null) {
			sessionId = mediaPlayer.getAudioSessionId();			
		}
		return sessionId;
	}
}
