// Stand-in for the door-station VoIP SDK's core manager (com.cynonex.voip): tells whether the SDK is running.
package com.cynonex.voip;

import com.cynonex.voip.sdk.EVVoipManager;

public class CynonexVoipManager {
    public static boolean isInstanciated() {
        return EVVoipManager.isInitialized();
    }
}
