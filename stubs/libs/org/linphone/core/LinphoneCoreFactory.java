// Stand-in for linphone's org.linphone.core.LinphoneCoreFactory, which the VoIP SDK runs on: only the log switch.
package org.linphone.core;

public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();
    private boolean logCollection = true;

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    public void enableLogCollection(boolean enable) {
        logCollection = enable;
    }
}
