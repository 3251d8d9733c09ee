/*
 * Checks how SettingsUtility saves and reads back the active account, user and password, what
 * deactivateAccount and logoutAccount each clear, and that alarm records are kept apart per
 * account and apartment. The login helper repeats the same save-then-open sequence on each call,
 * so a test switches accounts just by calling it again.
 */
package com.calterio.weiju.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.AlarmRecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The active account and apartment as the login saves them and the screens read them at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUtilityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void activeAccountAndApartmentAreReadBack() {
        login("k1", "13800000001", "101");

        assertEquals("token-k1", SettingsUtility.getActiveAccount(context).getAccToken());
        User user = SettingsUtility.getActiveUser(context);
        assertEquals("101", user.getUserId());
        // The user name is "1-" plus the device id, as login builds it.
        assertEquals("1-101", user.getUserName());
        // The numeric user id is the device id parsed as an int.
        assertEquals(101, SettingsUtility.getActiveUserId(context));
        assertEquals("pwd", SettingsUtility.getActivePassword(context, "13800000001"));
    }

    @Test
    public void logoutKeepsThePhoneForTheLoginScreenAndLogoffClearsIt() {
        login("k1", "13800000001", "101");
        SettingsUtility.deactivateAccount(context);
        assertNull(SettingsUtility.getActiveAccount(context));
        assertNull(SettingsUtility.getActiveUser(context));
        // Deactivating clears the active account and user but keeps the phone and its saved
        // password, so the login screen can refill them.
        assertEquals("13800000001", SettingsUtility.getActivePhone(context));
        assertEquals("pwd", SettingsUtility.getActivePassword(context, "13800000001"));

        login("k1", "13800000001", "101");
        SettingsUtility.logoutAccount(context);
        // Logging out empties both instead, and they read back as empty strings, not null.
        assertEquals("", SettingsUtility.getActivePhone(context));
        assertEquals("", SettingsUtility.getActivePassword(context, "13800000001"));
    }

    @Test
    public void eachAccountAndApartmentHasItsOwnRecords() {
        login("k1", "13800000001", "101");
        AlarmRecordHelper.getInstance(context).insertOrReplace(
                new AlarmRecord(7, 1, "door", 1, "magnet", 1, "zone", 1000, false, 1));

        login("k2", "13800000002", "202");
        // Under the second account and apartment, the record saved under the first is not visible.
        assertNull(AlarmRecordHelper.getInstance(context).findById(7));

        login("k1", "13800000001", "101");
        // Switching back reopens the first databases, where the record is still stored with its
        // alarm time of 1000.
        assertEquals(1000, AlarmRecordHelper.getInstance(context).findById(7).getAlarmDatetime());
    }

    /** As the login loader does: account, password, apartment, then the account's databases. */
    private void login(String key, String phone, String deviceId) {
        SettingsUtility.saveActiveAccount(context, new Account(key, "token-" + key, null, null, phone,
                null, 0, null, null, null, null, null, null));
        SettingsUtility.updateAccountPassword(context, phone, "pwd");
        // Runs after the account and password are saved and before the user is saved and the user
        // database opened, in the same order on every switch.
        SettingsUtility.clearAccountDb(context);
        SettingsUtility.saveActiveUser(context, new User(Integer.parseInt(deviceId), deviceId,
                "1-" + deviceId, "community", null, "c1", "3", true, true, "qr", "qr"));
        SettingsUtility.openUserDb(context);
    }
}
