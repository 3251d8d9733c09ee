// Stand-in for the door-station VoIP SDK (com.cynonex.voip.sdk): start/stop, SIP login, outgoing calls to a door
// station (monitoring, which the station answers at once) and incoming calls. A login with a user name, a password,
// a domain and a port registers (ONLINE), any other goes OFFLINE. Calls need a registered account.
// ring(caller) is what a door station does when a resident is called; a run calls it.
package com.cynonex.voip.sdk;

import android.content.Context;
import android.text.TextUtils;

public class EVVoipManager {

    public interface OnInitCallback {
        void complete();

        void error(Throwable e);
    }

    public interface IncomingCallback {
        void inComing(EVVoipCall call);
    }

    private static volatile boolean initialized;
    private static volatile IncomingCallback incomingCallback;
    private static volatile EVVoipAccount account;

    public static void init(Context context, OnInitCallback callback) {
        if (context == null) {
            callback.error(new EVVoipException("no context"));
            return;
        }
        initialized = true;
        callback.complete();
    }

    public static void deInit(Context context) {
        initialized = false;
        incomingCallback = null;
        EVVoipAccount current = account;
        if (current != null && current.getState() != EVVoipAccount.AccountState.NONE) {
            current.change(EVVoipAccount.AccountState.NONE);
        }
        account = null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setIncomingCallback(IncomingCallback callback) {
        incomingCallback = callback;
    }

    public static EVVoipAccount login(String name, String password, String server, String realm, int port)
            throws EVVoipException {
        if (!initialized) {
            throw new EVVoipException("VoIP SDK not initialized");
        }
        final EVVoipAccount login = new EVVoipAccount(name, null);
        final boolean registers = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(realm) && port > 0;
        account = login;
        login.change(EVVoipAccount.AccountState.LOGINPROCESS);
        EVVoipAccount.post(new Runnable() {
            @Override
            public void run() {
                if (login.getState() == EVVoipAccount.AccountState.LOGINPROCESS) {
                    login.change(registers ? EVVoipAccount.AccountState.ONLINE : EVVoipAccount.AccountState.OFFLINE);
                }
            }
        });
        return login;
    }

    public static EVVoipCall call(String host, EVVoipCallParams params) throws EVVoipException {
        if (!registered()) {
            throw new EVVoipException("no registered VoIP account");
        }
        EVVoipCall call = new EVVoipCall(new EVVoipAccount(host, null), EVVoipCall.CallState.OUTGOING,
                params != null && params.display != null);
        if (TextUtils.isEmpty(host)) {
            call.change(EVVoipCall.CallState.END, EVVoipCall.EndReason.NOTFOUND);
        } else {
            call.change(EVVoipCall.CallState.CONNECTED, EVVoipCall.EndReason.NONE);
        }
        return call;
    }

    /** A door station calls the registered account; returns the call, or null when it can't reach the phone. */
    public static EVVoipCall ring(EVVoipAccount caller) {
        final IncomingCallback callback = incomingCallback;
        if (!registered() || callback == null) {
            return null;
        }
        final EVVoipCall call = new EVVoipCall(caller, EVVoipCall.CallState.INCOMING, false);
        EVVoipAccount.post(new Runnable() {
            @Override
            public void run() {
                callback.inComing(call);
            }
        });
        return call;
    }

    private static boolean registered() {
        EVVoipAccount current = account;
        return initialized && current != null && current.getState() == EVVoipAccount.AccountState.ONLINE;
    }
}
