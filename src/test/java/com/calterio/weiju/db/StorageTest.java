/*
 * Writes rows through the account, user and alarm-record helpers, reopens each database by name as
 * after a restart, and reads the rows back. Every test opens its database first and only then
 * takes a helper. The alarm test checks which stored records the list query returns, and in what
 * order.
 */
package com.calterio.weiju.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calterio.weiju.db.account.AccountDatabase;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.user.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** What the loaders save is read back after the databases are opened again, as after a restart. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountSurvivesRestart() {
        AccountDatabase.resetInstance(context, AccountDatabase.DATABASE_NAME);
        AccountHelper.resetInstance(context).saveAccount(new Account("k1", "token1", null, "nick", "13800000001",
                null, 0, null, null, null, null, null, null));

        // This second pair of resets stands for the restart. The keys must then be read back by
        // phone number.
        AccountDatabase.resetInstance(context, AccountDatabase.DATABASE_NAME);
        Account account = AccountHelper.resetInstance(context).getAccountByPhone("13800000001");
        assertEquals("k1", account.getAccKey());
        assertEquals("token1", account.getAccToken());
    }

    @Test
    public void apartmentsKeyedByDeviceIdSurviveRestart() {
        DBUtility.initUserDatabase(context, "account_k1_user");
        UserHelper helper = UserHelper.getInstance(context);
        helper.saveAll(Arrays.asList(user("101", "1-101", false), user("102", "2-202", false)));
        // All rows go offline first, so the only online flag is the one written by insertOrReplace
        // for 102.
        helper.markAllOffline();
        helper.insertOrReplace(user("102", "2-202", true));

        // Opening again under the same name stands for the restart.
        DBUtility.initUserDatabase(context, "account_k1_user");
        helper = UserHelper.getInstance(context);
        assertEquals("102", helper.getOnlineUser().getUserId());
        assertEquals("2-202", helper.getOnlineUser().getUserName());
        // Two rows, not three: writing 102 again replaced its row instead of adding one.
        assertEquals(2, helper.listOnline().size());
        // Deleting 102, the online row, leaves no online user, while 101 can still be found.
        helper.deleteByName("102");
        assertNull(helper.getOnlineUser());
        assertEquals("101", helper.getByName("101").getUserId());
    }

    /** Keeping each user's records apart is SettingsUtilityTest's; here, which records the alarm list shows, in what order. */
    @Test
    public void alarmListLeavesOutStatusTwoNewestFirst() {
        DBUtility.initDataDatabases(context, "data_user_a");
        AlarmRecordHelper.getInstance(context).insertOrReplaceAll(Arrays.asList(
                alarm(1, 1000, 1), alarm(2, 3000, 1), alarm(3, 2000, 2)));

        // Of ids 1, 2 and 3, record 3 has status 2 and is left out. Record 2 (time 3000) comes
        // before record 1 (time 1000).
        List<AlarmRecord> shown = AlarmRecordHelper.getInstance(context).listByIdRange(0, 100, false);
        assertEquals(2, shown.size());
        assertEquals(2, shown.get(0).getAlarmId());
        assertEquals(1, shown.get(1).getAlarmId());
    }

    /**
     * The first argument is the device id parsed as an int. For example, user("102", "2-202",
     * true) gives 102, "102", house number "2-202" and online true.
     */
    private static User user(String deviceId, String houseNumber, boolean online) {
        return new User(Integer.parseInt(deviceId), deviceId, houseNumber, "community", null, "c1", "3",
                true, online, "qr" + deviceId, "qr" + deviceId);
    }

    /**
     * Only id, time and status vary; every other field is the same for each record.
     */
    private static AlarmRecord alarm(long id, long time, int status) {
        return new AlarmRecord(id, 1, "door", 1, "magnet", 1, "zone", time, false, status);
    }
}
