// Stand-in for the door-station VoIP SDK (com.cynonex.voip.sdk): the fragment a call draws its video into.
// Without a camera stream it shows a dark surface.
package com.cynonex.voip.sdk;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EVVideoView extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0x20, 0x24, 0x2a));
        return view;
    }
}
