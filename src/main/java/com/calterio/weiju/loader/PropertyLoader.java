/*
 * Requests the property information and records whether the request came from a click. dispatch
 * reads the "extra.click" flag from the bundle, and type 307 calls requestProperty.
 * PropertyResponseListener handles the reply.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.OtherPropertyRequest;
import com.calterio.weiju.error.WeijuResult;

public class PropertyLoader extends WeijuLoader {

    private final static String TAG = PropertyLoader.class.getCanonicalName();

    //- ------------------------------------------------------------------------
    // constructor

    public boolean clicked = false;

    public PropertyLoader(Context context, Bundle arg) {
        super(context, arg);
    }

    @Override
    public void dispatch(int type) {

        // The flag is read for every type before the switch. Without a bundle it keeps its
        // previous value, which starts at false.
        if (args != null) {
            clicked = args.getBoolean("extra.click", false);
        }

        switch (type) {
            case 307:
                requestProperty();
                break;
        }
    }

    public void requestProperty() {
        OtherPropertyRequest otherPropertyRequest = new OtherPropertyRequest();
        otherPropertyRequest.addRequestListener(new PropertyResponseListener(this, otherPropertyRequest));
        startRequest(otherPropertyRequest);
        // Code 1 is set right after the request starts, without waiting for the response. The
        // listener reports completion only by clearing pending.
        result = new WeijuResult(1);
    }
}
