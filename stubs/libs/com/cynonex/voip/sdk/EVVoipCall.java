// Stand-in for the door-station VoIP SDK (com.cynonex.voip.sdk): one call with a door station. It moves
// INCOMING/OUTGOING -> CONNECTED -> END; the state is reported on the main thread to the callback set on it (a
// callback set later still gets the state it missed). Without a camera stream a snapshot is a plain frame.
// end(reason) is what the door station does when it ends the call; a run calls it.
package com.cynonex.voip.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EVVoipCall {

    public enum CallState {
        INCOMING, OUTGOING, CONNECTED, END
    }

    public enum EndReason {
        NONE, BUSY, TIMEOUT, NOTFOUND, REJECTED
    }

    public interface CallStateCallback {
        void onState(CallState state, EndReason reason);
    }

    private final EVVoipAccount remote;
    private volatile CallState state;
    private volatile EndReason endReason = EndReason.NONE;
    private volatile CallStateCallback callback;
    private CallState delivered;
    private volatile boolean video;
    private volatile boolean microphone = true;
    private volatile boolean speaker;

    EVVoipCall(EVVoipAccount remote, CallState state, boolean video) {
        this.remote = remote;
        this.state = state;
        this.video = video;
    }

    public CallState getCallState() {
        return state;
    }

    public EVVoipAccount getRemoteAccount() {
        return remote;
    }

    public void setCallStateCallback(CallStateCallback callback) {
        this.callback = callback;
        if (callback != null) {
            report();
        }
    }

    public void accept(EVVideoView view) throws EVVoipException {
        if (state != CallState.INCOMING) {
            throw new EVVoipException("no incoming call to accept: " + state);
        }
        video = view != null;
        change(CallState.CONNECTED, EndReason.NONE);
    }

    public void hangup() throws EVVoipException {
        if (state != CallState.END) {
            change(CallState.END, EndReason.NONE);
        }
    }

    /** The door station ends the call (hangs up, gives up, is busy...). */
    public void end(EndReason reason) {
        if (state != CallState.END) {
            change(CallState.END, reason);
        }
    }

    /** Saves the current video frame as a JPEG; there is none unless the call is connected with video. */
    public boolean snapshot(File file) {
        if (state != CallState.CONNECTED || !video) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(0x20, 0x24, 0x2a));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void enableVideo(boolean enable) {
        video = enable;
    }

    public boolean isEnableVideo() {
        return video;
    }

    public void enableMicrophone(boolean enable) {
        microphone = enable;
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    void change(CallState newState, EndReason reason) {
        endReason = reason;
        state = newState;
        report();
    }

    private void report() {
        EVVoipAccount.post(new Runnable() {
            @Override
            public void run() {
                CallStateCallback cb = callback;
                CallState now = state;
                if (cb != null && now != delivered) {
                    delivered = now;
                    cb.onState(now, endReason);
                }
            }
        });
    }
}
