/*
 * Exercises the Tmall Elf screens for an account with the first apartment bound. The list screen
 * must show two bound speakers, and its Next button opens a CodeDialog whose six text views, read
 * in order, spell the bind code the server stores for that apartment. Deleting the first row
 * through the swipe menu and confirming leaves one speaker. A fresh bind-code screen then shows
 * the same stored code after Next and finishes on the second Next.
 */
package com.calterio.weiju.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.dialog.CodeDialog;
import com.calterio.weiju.ui.discovery.tmallelf.TmallElfActivity;
import com.calterio.weiju.ui.discovery.tmallelf.TmallElfBindCodeActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.cynonex.weiju.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** Tmall Elf speakers bound to the apartment are listed, a bind code is fetched, one is unbound, and the bind-code screen fetches a code. */
@RunWith(RobolectricTestRunner.class)
public class TmallElfTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
    }

    @Test
    public void listsBindsAndUnbindsSpeakers() throws Exception {
        TmallElfActivity screen = Robolectric.buildActivity(TmallElfActivity.class).setup().get();
        SwipeRecyclerView list = screen.findViewById(R.id.recycler);
        // The adapter is set only after the list request returns, so null is checked before the
        // count.
        HomeRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        screen.findViewById(R.id.text_next).performClick();
        HomeRun.until(() -> screen.getSupportFragmentManager().findFragmentByTag(CodeDialog.class.getSimpleName()) != null);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(CodeDialog.class.getSimpleName());
        StringBuilder shown = new StringBuilder();
        // The code is split over six views; appending their texts in this order rebuilds the whole
        // code for the comparison.
        for (int id : new int[]{R.id.text_code1, R.id.text_code2, R.id.text_code3, R.id.text_code4, R.id.text_code5, R.id.text_code6}) {
            shown.append(((TextView) dialog.getView().findViewById(id)).getText());
        }
        @SuppressWarnings("unchecked")
        Map<String, String> codes = (Map<String, String>) run.server.store.get("tmallBindCodes");
        assertEquals(codes.get("1/1栋1单元101"), shown.toString());
        dialog.getView().findViewById(R.id.text_complete).performClick();

        // the swipe menu's delete, confirmed
        Field listener = SwipeRecyclerView.class.getDeclaredField("mOnItemMenuClickListener");
        listener.setAccessible(true);
        ((OnItemMenuClickListener) listener.get(list)).onItemClick(null, 0);
        Host.tap(Host.dialog().getWindow().getDecorView(), 265);
        // The row disappears only after the unbind request returns, so the count is polled from 2
        // down to 1.
        HomeRun.until(() -> list.getAdapter().getItemCount() == 1);

        // the bind-code screen: Next fetches a code and shows it, the next Next closes the screen
        TmallElfBindCodeActivity bind = Robolectric.buildActivity(TmallElfBindCodeActivity.class).setup().get();
        TextView code = bind.findViewById(R.id.text_code_value);
        bind.findViewById(R.id.text_next).performClick();
        // The code view stays hidden until the fetch returns, so its turning visible marks when
        // its text is final.
        HomeRun.until(() -> code.getVisibility() == View.VISIBLE);
        assertEquals(codes.get("1/1栋1单元101"), code.getText().toString());
        bind.findViewById(R.id.text_next).performClick();
        // isFinishing is already true once finish has been called, before the activity is
        // destroyed.
        assertTrue(bind.isFinishing());
    }
}
