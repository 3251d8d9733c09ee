// Stand-in for the door-station VoIP SDK (com.cynonex.voip.sdk): the parameters of an outgoing call (its video view).
package com.cynonex.voip.sdk;

public class EVVoipCallParams {
    EVVideoView display;

    public void setDisplay(EVVideoView display) {
        this.display = display;
    }
}
