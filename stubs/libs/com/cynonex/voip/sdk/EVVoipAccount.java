// Stand-in for the door-station VoIP SDK (com.cynonex.voip.sdk): a SIP account, either the phone's own (from login)
// or the remote party of a call (a door station, with the payload naming its device). State changes are reported on
// the main thread.
package com.cynonex.voip.sdk;

import android.os.Handler;
import android.os.Looper;

public class EVVoipAccount {

    public enum AccountState {
        NONE, OFFLINE, ONLINE, LOGINPROCESS
    }

    public interface AccountStateCallback {
        void onState(AccountState state);
    }

    /** What a door station sends along with its call: its group, community id and device code. */
    public static class PayLoad {
        private final String group;
        private final int cid;
        private final String deviceCode;

        public PayLoad(String group, int cid, String deviceCode) {
            this.group = group;
            this.cid = cid;
            this.deviceCode = deviceCode;
        }

        public String getGroup() {
            return group;
        }

        public int getCid() {
            return cid;
        }

        public String getDeviceCode() {
            return deviceCode;
        }
    }

    /** Runs a report on the main thread, where the app takes its callbacks. */
    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    private final String displayName;
    private final PayLoad payLoad;
    private volatile AccountState state = AccountState.NONE;
    private volatile AccountStateCallback callback;

    /** An account as a run describes a door station that calls. */
    public EVVoipAccount(String displayName, PayLoad payLoad) {
        this.displayName = displayName;
        this.payLoad = payLoad;
    }

    public String getDisplayName() {
        return displayName;
    }

    public PayLoad getPayLoad() {
        return payLoad;
    }

    public AccountState getState() {
        return state;
    }

    public void setAccountStateCallback(AccountStateCallback callback) {
        this.callback = callback;
    }

    public void logout() {
        change(AccountState.NONE);
    }

    void change(final AccountState newState) {
        state = newState;
        post(new Runnable() {
            @Override
            public void run() {
                AccountStateCallback cb = callback;
                if (cb != null) {
                    cb.onState(newState);
                }
            }
        });
    }
}
