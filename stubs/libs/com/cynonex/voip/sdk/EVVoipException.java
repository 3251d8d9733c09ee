// Stand-in for the door-station VoIP SDK (com.cynonex.voip.sdk): the checked error its calls throw.
package com.cynonex.voip.sdk;

public class EVVoipException extends Exception {
    public EVVoipException(String message) {
        super(message);
    }
}
