package com.calterio.weiju.ui.homepage.discovery;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calterio.weiju.Host;
import com.calterio.weiju.Resident;
import com.calterio.weiju.ui.adapter.MenuItem;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /** The discovery tab lists the community's features from the server (eight in the data file), not the built-in five. */
    @Test
    public void featuresListComesFromTheServer() throws Exception {
        MainActivity main = Resident.signIn("13900000201");
        Host.tap(main.findViewById(R.id.bottomTabhost), 17);
        assertTrue(Resident.await(() -> {
            ListView list = main.findViewById(R.id.listview);
            if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter)) {
                return false;
            }
            ListAdapter features = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < features.getCount(); i++) {
                if (((MenuItem) features.getItem(i)).getID() == 5004) {
                    return false;
                }
            }
            return features.getCount() == 8;
        }, 20000));
    }
}
