/*
 * Walks sign-up, password login, SMS login, country choice and password reset through the app's
 * own screens, starting from EntranceActivity, against the server AccountServerSupport starts
 * fresh for each test. Picture and SMS codes are read from the server's store through picCode and
 * smsCode, so a test can type the exact code the server accepts or one sure to differ. Each screen
 * is opened from the intent the previous one started. Toasts and started screens are polled with
 * waitUntil, because replies are delivered on the main looper.
 */
package com.calterio.weiju.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.EntranceActivity;
import com.cynonex.weiju.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account jobs a new user starts from the Entrance screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest extends AccountServerSupport {

    private Intent fromEntrance(int button) {
        EntranceActivity entrance = open(EntranceActivity.class, new Intent(app, EntranceActivity.class));
        entrance.findViewById(button).performClick();
        // Returns the intent the button started, or null if it started none.
        return shadowOf(entrance).getNextStartedActivity();
    }

    @Test
    public void registersWithPictureAndSmsCodesThenOpensLogin() {
        RegisterActivity step1 = open(RegisterActivity.class, fromEntrance(R.id.registerButton));
        waitUntil(() -> step1.findViewById(R.id.phoneEditText) != null);
        type(step1, R.id.phoneEditText, "13800000001");
        type(step1, R.id.passwordEditText, "secret123");
        step1.findViewById(R.id.nextButton).performClick();

        RegisterActivity step2 = open(RegisterActivity.class, shadowOf(step1).getNextStartedActivity());
        // The picture code only appears in the server store once this screen has requested it.
        waitUntil(() -> picCode() != null && step2.findViewById(R.id.imgCodeEditText) != null);
        type(step2, R.id.imgCodeEditText, picCode());
        step2.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> smsCode("13800000001") != null);

        // Chooses a code sure to differ from the real one: "111111" if the server chose "000000",
        // otherwise "000000".
        type(step2, R.id.verificationEditText, "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
        step2.findViewById(R.id.nextButton).performClick();
        waitForToast(step2.getString(R.string.msgVerify_failed));

        type(step2, R.id.verificationEditText, smsCode("13800000001"));
        step2.findViewById(R.id.nextButton).performClick();
        waitForToast(step2.getString(R.string.register_success));
        Intent login = shadowOf(step2).getNextStartedActivity();
        // On success the user is sent back to EntranceActivity with the login action; opening that
        // must start the login screen with the phone already filled in.
        assertEquals(EntranceActivity.ACTION_START_LOGIN_ACTIVITY, login.getAction());
        EntranceActivity entrance = open(EntranceActivity.class, login);
        LoginPhoneNumberActivity filled = open(LoginPhoneNumberActivity.class, next(entrance));
        assertEquals("13800000001", ((TextView) filled.findViewById(R.id.phoneEditText)).getText().toString());
    }

    @Test
    public void logsInWithPasswordAfterAWrongOne() throws Exception {
        // The account is created on the server directly, and its picture code is removed, so a
        // later wait on picCode only sees a new one.
        registerOnServer("13800000002", "secret123");
        LoginPhoneNumberActivity login = open(LoginPhoneNumberActivity.class, fromEntrance(R.id.loginButton));
        type(login, R.id.phoneEditText, "13800000002");
        type(login, R.id.passwordEditText, "wrong-one");
        login.findViewById(R.id.submitButton).performClick();
        waitForToast(login.getString(R.string.loginAct_request_pw_error));
        // Clears the recorded toasts before the next attempt.
        ShadowToast.reset();

        type(login, R.id.passwordEditText, "secret123");
        login.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        // A successful login starts a screen flagged to jump to the main activity and saves this
        // phone as the active account.
        assertTrue(main.getBooleanExtra("com.cynonex.weiju.jump.mainactivity", false));
        assertEquals("13800000002", SettingsUtility.getActiveAccount(app).getAccPhonenum());

        // the account is now known on the phone; a wrong password is still refused by the server
        type(login, R.id.passwordEditText, "wrong-two");
        login.findViewById(R.id.submitButton).performClick();
        waitForToast(login.getString(R.string.loginAct_request_pw_error));
        // The earlier main-screen intent was consumed above, so an empty peek means the refused
        // attempt started nothing.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void choosesCountryFromLoginScreen() {
        LoginPhoneNumberActivity login = open(LoginPhoneNumberActivity.class, fromEntrance(R.id.loginButton));
        login.findViewById(R.id.zoneText).performClick();
        PhoneZoneNumActivity zones = open(PhoneZoneNumActivity.class, shadowOf(login).getNextStartedActivity());
        RecyclerView list = zones.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // an English locale sorts by the English names: China, Hong Kong, Singapore, ...
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.background).performClick();
        waitUntil(zones::isFinishing);
        assertEquals("Singapore", SettingsUtility.getServerDomain(app).getName());
        // The chosen country's address still points at the test server, so later requests keep
        // reaching it.
        assertEquals(server.url() + "/api/", SettingsUtility.getServerDomain(app).getSaasAddress());

        // or by searching the name
        login.findViewById(R.id.zoneText).performClick();
        PhoneZoneNumActivity search = open(PhoneZoneNumActivity.class, next(login));
        RecyclerView results = search.findViewById(R.id.recycle_view);
        waitUntil(() -> results.getAdapter().getItemCount() == 5);
        type(search, R.id.edit_search, "viet");
        // Typing "viet" filters the five countries down to one.
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(search::isFinishing);
        assertEquals("Vietnam", SettingsUtility.getServerDomain(app).getName());
    }

    @Test
    public void logsInWithSmsCode() throws Exception {
        registerOnServer("13800000003", "secret123");
        LoginPhoneNumberActivity login = open(LoginPhoneNumberActivity.class, fromEntrance(R.id.loginButton));
        type(login, R.id.phoneEditText, "13800000003");
        login.findViewById(R.id.verificationTextView).performClick();
        LoginVerificationActivity sms = open(LoginVerificationActivity.class, shadowOf(login).getNextStartedActivity());
        waitUntil(() -> picCode() != null);
        type(sms, R.id.imgCodeEditText, picCode());
        sms.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> smsCode("13800000003") != null);
        type(sms, R.id.verificationEditText, smsCode("13800000003"));
        sms.findViewById(R.id.nextButton).performClick();
        waitUntil(() -> shadowOf(sms).peekNextStartedActivity() != null);
        // SMS login ends like password login: a main-screen jump flag and the phone saved as the
        // active account.
        assertTrue(shadowOf(sms).getNextStartedActivity().getBooleanExtra("com.cynonex.weiju.jump.mainactivity", false));
        assertEquals("13800000003", SettingsUtility.getActiveAccount(app).getAccPhonenum());
    }

    @Test
    public void resetsForgottenPasswordAfterAWrongPictureCode() throws Exception {
        registerOnServer("13800000004", "secret123");
        LoginPhoneNumberActivity login = open(LoginPhoneNumberActivity.class, fromEntrance(R.id.loginButton));
        type(login, R.id.phoneEditText, "13800000004");
        login.findViewById(R.id.forgetPWTextView).performClick();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        waitUntil(() -> picCode() != null && forget.findViewById(R.id.imgCodeEditText) != null);
        // Uses the same approach as in registration, with a four-digit code that cannot match the
        // server's.
        String wrong = "0000".equals(picCode()) ? "1111" : "0000";
        type(forget, R.id.imgCodeEditText, wrong);
        forget.findViewById(R.id.verificationButton).performClick();
        waitForToast(forget.getString(R.string.img_verify_code_error));

        type(forget, R.id.imgCodeEditText, picCode());
        forget.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> smsCode("13800000004") != null);
        type(forget, R.id.verificationEditText, smsCode("13800000004"));
        type(forget, R.id.passwordEditText1, "newsecret1");
        forget.findViewById(R.id.nextButton).performClick();
        waitForToast(forget.getString(R.string.forget_password_success));
        // After a reset, the next screen is started with the phone number as an extra.
        assertEquals("13800000004", shadowOf(forget).getNextStartedActivity().getStringExtra("com.cynonex.weiju.phonenumber"));

        LoginPhoneNumberActivity again = open(LoginPhoneNumberActivity.class, new Intent(app, LoginPhoneNumberActivity.class));
        type(again, R.id.phoneEditText, "13800000004");
        type(again, R.id.passwordEditText, "newsecret1");
        again.findViewById(R.id.submitButton).performClick();
        // Logging in with the new password must now start the next screen.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
    }
}
