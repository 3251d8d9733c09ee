/*
 * Receives Ddpush broadcasts, checks the framing of the raw message bytes and hands the body text
 * to PushManager. A frame is four magic bytes, then a four-byte little-endian offset, then a
 * header from byte 8 up to that offset, then the body to the end. The header is parsed as JSON for
 * its title, and malformed frames are logged and dropped.
 */
package com.calterio.weiju.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calterio.weiju.push.PushEventSets;
import com.calterio.weiju.push.PushManager;
import com.calterio.weiju.utils.ELOG;

import org.json.JSONException;
import org.json.JSONObject;

public class DdpushReceiver extends BroadcastReceiver {
    private static final String TAG = DdpushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ELOG.logInfoMessage("voip_sdk", "on receive");
        String action = intent.getAction();
        if ("com.cynonex.push.android.intent.MESSAGE".equals(action)) {
            byte fullMessage[] = intent.getByteArrayExtra("extra.message");
            handleMessage(context, fullMessage);
        }
    }

    private void handleMessage(Context context, byte fullMessage[]) {
        // Eight bytes is the smallest valid frame: the magic and the offset, with an empty header
        // and an empty body.
        if (null == fullMessage || fullMessage.length < 8) {
            Log.i(TAG, "body data is too short");
            return;
        }
        if (fullMessage[0] != 0x78 || fullMessage[1] != 0x56 || fullMessage[2] != 0x34
                || fullMessage[3] != 0x12) {
            Log.i(TAG, "head is not 0x12345678");
            return;
        }

        // Assembles the offset little-endian and masks each byte to stop sign extension. For
        // example, bytes 10 00 00 00 (hex) at positions 4 to 7 give 16, so the header is bytes 8
        // to 15.
        int dataOffset = (fullMessage[7] & 0xff) << 24 | (fullMessage[6] & 0xff) << 16
                | (fullMessage[5] & 0xff) << 8 | (fullMessage[4] & 0xff);
        Log.i(TAG, "dataOffset=" + dataOffset);

        // An offset equal to the length is accepted and yields an empty body.
        if (dataOffset < 8 || dataOffset > fullMessage.length) {
            Log.i(TAG, "dataOffset error");
            return;
        }

        String header = new String(fullMessage, 8, dataOffset - 8);
        Log.i(TAG, "headJson=" + header);

        String message = new String(fullMessage, dataOffset, fullMessage.length - dataOffset);
        Log.i(TAG, "bodyJson=" + message);

        // Falls back to the raw header when it is not valid JSON
        String title = header;

        try {
            JSONObject json = new JSONObject(header);
            title = json.getString(PushEventSets.KEY_TITLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PushManager.getInstance().handleMessage(message);

    }
}
