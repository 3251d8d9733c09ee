/*
 * Checks apartment sharing from a logged-in home screen. The QR screen is reached through the
 * account details, and its image must decode to the bind code. The invite screen has three pages:
 * a QR image, a phone invite form and the code as text. Its family dialog must list the invited
 * phone inside a ring drawn over grey bands.
 */
package com.calterio.weiju.ui.apartment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.weiju.Host;
import com.calterio.weiju.ui.account.AccountDetailsActivity;
import com.calterio.weiju.ui.homepage.HomeRun;
import com.calterio.weiju.ui.homepage.MainActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Sharing an apartment: its QR code, and the family invited by code or phone. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentShareTest {
    /** A view of one of the invite pages (the pager holds them all, shown or not). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T page(ViewPager pages, int page, int id) {
        // Reads the page from the adapter's mListViews list rather than from the pager's children,
        // so pages not on screen can be searched. The unchecked cast lets the caller choose the
        // view type.
        return ((ApartmentInviteActivity.InvitePagerAdapter) pages.getAdapter()).mListViews.get(page).findViewById(id);
    }

    @Test
    public void apartmentQrCodeReadsBackAsItsBindCode() throws Exception {
        HomeRun.loggedIn(HomeRun.FIRST_CODE);
        MainActivity main = HomeRun.home();
        Host.tap(main.findViewById(R.id.menu_frame), 1);
        AccountDetailsActivity details = HomeRun.opened(main, AccountDetailsActivity.class);
        ApartmentsTest.tapRow(details, 2);
        ApartmentQrcodeActivity qrcode = HomeRun.opened(details, ApartmentQrcodeActivity.class);

        ImageView image = qrcode.findViewById(R.id.activity_qrcode_img);
        HomeRun.until(() -> image.getDrawable() != null);
        // HomeRun.readQr decodes the drawn image, which must give back exactly the bind code.
        assertEquals(HomeRun.FIRST_CODE, HomeRun.readQr(image));
        assertEquals("1栋1单元101", ((TextView) qrcode.findViewById(R.id.activity_qrcode_content).findViewById(R.id.subtitleTextView)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void familyInvitedByCodeAndPhone() throws Exception {
        HomeRun run = HomeRun.loggedIn(HomeRun.FIRST_CODE);
        HomeRun.home();
        ApartmentInviteActivity invite = Robolectric.buildActivity(ApartmentInviteActivity.class, new Intent()).setup().get();
        ViewPager pages = invite.findViewById(R.id.apartment_invite_content_viewpager);
        // The adapter is polled until it exists and page 2 shows the bind code, which means the
        // invite data has loaded; page 0's QR then encodes a URL with type=1 and the code.
        HomeRun.until(() -> pages.getAdapter() != null && HomeRun.FIRST_CODE.equals(ApartmentShareTest.<TextView>page(pages, 2, R.id.apartment_invite_strcode_code).getText().toString()));
        assertEquals("http://qrcode.example?type=1&str=" + HomeRun.FIRST_CODE, HomeRun.readQr(page(pages, 0, R.id.apartment_invite_qrcode_img)));

        EditText phone = page(pages, 1, R.id.apartment_invite_phone_edit);
        View invitePhone = page(pages, 1, R.id.apartment_invite_phone_invite_btn);
        // A ten-digit number draws the number error toast. The eleven-digit number succeeds, and
        // inviting it a second time is reported as already invited.
        phone.setText("1380000999");
        invitePhone.performClick();
        HomeRun.until(() -> invite.getString(R.string.apartment_invite_phone_number_error).equals(Host.toast()));
        phone.setText("13800009999");
        invitePhone.performClick();
        HomeRun.until(() -> invite.getString(R.string.apartment_invite_phone_ret_success).equals(Host.toast()));
        invitePhone.performClick();
        HomeRun.until(() -> invite.getString(R.string.apartment_invite_phone_ret_already).equals(Host.toast()));

        Host.tap(invite.getWindow().getDecorView(), 626);
        HomeRun.until(() -> invite.getSupportFragmentManager().findFragmentByTag(ApartmentFamilyDialog.TAG) != null);
        ApartmentFamilyDialog family = (ApartmentFamilyDialog) invite.getSupportFragmentManager().findFragmentByTag(ApartmentFamilyDialog.TAG);
        // the ring places its members once it is laid out
        HomeRun.until(() -> Host.texts(family.getDialog().getWindow().getDecorView()).contains("13800009999"));
        // laid out inside the ring, which sizes its members from its width
        ApartmentFamilyRing ring = family.getDialog().findViewById(R.id.apartmentFamilyRing);
        ArrayList<View> names = new ArrayList<>();
        ring.findViewsWithText(names, "13800009999", View.FIND_VIEWS_WITH_TEXT);
        View name = names.get(0);
        // Waits until the name view has a width and lies within the ring's horizontal bounds.
        HomeRun.until(() -> name.getWidth() > 0 && name.getLeft() >= 0 && name.getRight() <= ring.getWidth());
        // the dialog draws the ring's grey bands behind them
        View dialog = (View) ring.getParent();
        Bitmap drawn = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
        dialog.draw(new Canvas(drawn));
        // Samples one pixel below the ring's centre, offset by (height - 90) * 5 / 16 in the
        // parent's coordinates. For a ring 410 pixels high that is 320 * 5 / 16 = 100 pixels down,
        // where the pixel must be the grey 228, 228, 228.
        assertEquals(Color.rgb(228, 228, 228), drawn.getPixel(ring.getLeft() + ring.getWidth() / 2, ring.getTop() + ring.getHeight() / 2 + (ring.getHeight() - 90) * 5 / 16));
    }
}
