/*
 * Plays one audio source at a time through a MediaPlayer and mirrors the playback position onto an
 * optional SeekBar. setSource resets the player and prepares it asynchronously, onPrepared then
 * starts playback, and completion and error callbacks are forwarded to a PlaybackListener. A Timer
 * ticks every second on its own thread and posts to a Handler, so the SeekBar is updated on the
 * thread that built the player. release stops the timer and frees the player.
 */
package com.calterio.weiju.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.calterio.weiju.utils.ELOG;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements OnBufferingUpdateListener,
        OnCompletionListener, OnPreparedListener, OnErrorListener {

    private final static String TAG = AudioPlayer.class.getCanonicalName();

    private MediaPlayer player;
    private SeekBar seekBar;

    private PlaybackListener listener;

    private Timer timer;

    public AudioPlayer(SeekBar seekBar) {
        listener = null;
        timer = new Timer();

        this.seekBar = seekBar;
        try {
            this.player = new MediaPlayer();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setOnBufferingUpdateListener(this);
            this.player.setOnPreparedListener(this);
            this.player.setOnCompletionListener(this);
            this.player.setOnErrorListener(this);
        } catch (Exception e) {
            ELOG.logErrorWithThrowable(TAG, "error", e);
        }

        // Works because progressTask and progressHandler are field initializers, which run before
        // this constructor body, so both exist when the first tick fires at once.
        timer.schedule(progressTask, 0, 1000);
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Unlike pause, this does not check for null, so it must not be called after release.
     */
    public void start() {
        player.start();
    }

    public void release() {
        timer.cancel();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(percent);
            int duration = player.getDuration();
            // Only used for the log: with a max of 100, a position of 30000 ms and a duration of
            // 120000 ms it gives 25; a zero duration yields 0 instead of dividing by zero.
            int currentProgress = duration > 0 ? seekBar.getMax() * player.getCurrentPosition() / duration : 0;
            ELOG.logInfoMessage(TAG, currentProgress + "% play, " + percent + "% buffer");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion and the listener sees both callbacks.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public void setSource(String path) {
        if (player == null) {
            ELOG.logError(TAG, "MediaPlayer is null.");
            return;
        }

        try {
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // The codes 0 and 1 are this class's own values for a failed reset, setDataSource
                // or prepareAsync call, not codes from MediaPlayer.
                listener.onError(player, 0, 1);
            }
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }


    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public int getAudioSessionId() {
        if (player != null) {
            return player.getAudioSessionId();
        }
        return -1;
    }

    // Asks for a progress update every second while playing, unless the user is dragging the bar
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (player == null)
                return;
            try {
                if (player.isPlaying() && seekBar != null && !seekBar.isPressed()) {
                    progressHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; building
     * an AudioPlayer on a thread without one throws.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player == null)
                return;

            int position = player.getCurrentPosition();
            int duration = player.getDuration();

            if (duration > 0 && seekBar != null) {
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
            }
        }
    };

}
