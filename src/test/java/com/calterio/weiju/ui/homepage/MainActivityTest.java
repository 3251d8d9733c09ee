/*
 * Binds both apartments to a new account, opens home and waits until the title shows the second
 * apartment, the last one bound and so the one chosen, with loader 3866 finished. The drawer grid
 * must then hold two entries with add-apartment first, and taps on the bottom tab bar turn the
 * view pager to page 1 and back to page 0.
 */
package com.calterio.weiju.ui.homepage;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home: the stored login is renewed at start, the drawer lists its entries and the tabs turn the pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void autoLoginShowsTheChosenApartmentDrawerAndTabs() throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE, HomeRun.SECOND_CODE);
        MainActivity main = HomeRun.home();
        TextView title = main.findViewById(R.id.topActionbar).findViewById(R.id.titleTextView);
        // HomeRun.home only waits for some title; this waits for the chosen apartment's own title.
        HomeRun.until(() -> "1栋1单元502".equals(title.getText().toString()) && main.getLoaderManager().getLoader(3866) == null);

        GridView menu = main.findViewById(R.id.menuItemGridView);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(main.getString(R.string.homepage_menu_item_add_apartment),
                ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.menuItemNameTextView)).getText().toString());

        ViewPager pages = main.findViewById(R.id.viewPager);
        Host.tap(main.findViewById(R.id.bottomTabhost), 18);
        assertEquals(1, pages.getCurrentItem());
        Host.tap(main.findViewById(R.id.bottomTabhost), 16);
        assertEquals(0, pages.getCurrentItem());
    }
}
