/*
 * Maps User objects to the user SQLite table through the greenDAO AbstractDao base class, whose
 * insert, update and load paths call these overrides. The key is the text DEVICE_ID column, second
 * in column order, so readKey, getKey and updateKeyAfterInsert all work from deviceID rather than
 * from the SQLite row id. The Properties ordinals, the CREATE TABLE order, the 1-based bind
 * indexes and the cursor offsets share one eleven-column order that must change together. The two
 * nullable Boolean fields are stored as INTEGER 1 or 0.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UserID has ordinal 0 but is not the key. The true flag on DeviceID, at ordinal 1, marks
         * the primary key.
         */
        public final static Property UserID = new Property(0, int.class, "userID", false, "USER_ID");
        public final static Property DeviceID = new Property(1, String.class, "deviceID", true, "DEVICE_ID");
        public final static Property HouseNumber = new Property(2, String.class, "houseNumber", false, "HOUSE_NUMBER");
        public final static Property CommunityName = new Property(3, String.class, "communityName", false, "COMMUNITY_NAME");
        public final static Property CommunityThumbUrl = new Property(4, String.class, "communityThumbUrl", false, "COMMUNITY_THUMB_URL");
        public final static Property CommunityID = new Property(5, String.class, "communityID", false, "COMMUNITY_ID");
        public final static Property Floor = new Property(6, String.class, "floor", false, "FLOOR");
        public final static Property IsBind = new Property(7, Boolean.class, "isBind", false, "IS_BIND");
        public final static Property IsActive = new Property(8, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property QrcodeStr = new Property(9, String.class, "qrcodeStr", false, "QRCODE_STR");
        public final static Property InviteCode = new Property(10, String.class, "inviteCode", false, "INVITE_CODE");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID, DEVICE_ID and HOUSE_NUMBER are NOT NULL, matching bindValues, which binds those
        // three unconditionally while the rest are bound only when present.
        db.execSQL("CREATE TABLE " + constraint + "'user' (" + //
                "'USER_ID' INTEGER NOT NULL ," + // 0: userID
                "'DEVICE_ID' TEXT PRIMARY KEY NOT NULL ," + // 1: deviceID
                "'HOUSE_NUMBER' TEXT NOT NULL ," + // 2: houseNumber
                "'COMMUNITY_NAME' TEXT," + // 3: communityName
                "'COMMUNITY_THUMB_URL' TEXT," + // 4: communityThumbUrl
                "'COMMUNITY_ID' TEXT," + // 5: communityID
                "'FLOOR' TEXT," + // 6: floor
                "'IS_BIND' INTEGER," + // 7: isBind
                "'IS_ACTIVE' INTEGER," + // 8: isActive
                "'QRCODE_STR' TEXT," + // 9: qrcodeStr
                "'INVITE_CODE' TEXT);"); // 10: inviteCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op rather than an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears values left from the previous entity on this reused statement, so skipped null
        // fields below are written as NULL instead of stale data.
        stmt.clearBindings();
        // userID is a primitive int, so it is always bound, as 0 if never set.
        stmt.bindLong(1, entity.getUserID());
        // deviceID and houseNumber are bound with no null check, so the entity must carry both.
        // Android's bindString rejects a null with IllegalArgumentException.
        stmt.bindString(2, entity.getDeviceID());
        stmt.bindString(3, entity.getHouseNumber());
 
        String communityName = entity.getCommunityName();
        if (communityName != null) {
            stmt.bindString(4, communityName);
        }
 
        String communityThumbUrl = entity.getCommunityThumbUrl();
        if (communityThumbUrl != null) {
            stmt.bindString(5, communityThumbUrl);
        }
 
        String communityID = entity.getCommunityID();
        if (communityID != null) {
            stmt.bindString(6, communityID);
        }
 
        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(7, floor);
        }
 
        Boolean isBind = entity.getIsBind();
        if (isBind != null) {
            // Stored as 1 for true and 0 for false. A null Boolean leaves the cleared parameter in
            // place, so the column gets NULL.
            stmt.bindLong(8, isBind ? 1l: 0l);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(9, isActive ? 1l: 0l);
        }
 
        String qrcodeStr = entity.getQrcodeStr();
        if (qrcodeStr != null) {
            stmt.bindString(10, qrcodeStr);
        }
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(11, inviteCode);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads column offset + 1 (DEVICE_ID), not offset + 0, because the key is the second
        // column.
        return cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The first three columns are read without isNull tests since they are NOT NULL; the rest
        // map NULL to null. A Boolean column reads true for any nonzero value (2 gives true, 0
        // gives false).
        User entity = new User( //
            cursor.getInt(offset + 0), // userID
            cursor.getString(offset + 1), // deviceID
            cursor.getString(offset + 2), // houseNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // communityName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // communityThumbUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // communityID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // floor
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isBind
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isActive
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // qrcodeStr
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // inviteCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor-based
        // overload above, including the nonzero-is-true rule for the two Boolean columns; keep the
        // two in step.
        entity.setUserID(cursor.getInt(offset + 0));
        entity.setDeviceID(cursor.getString(offset + 1));
        entity.setHouseNumber(cursor.getString(offset + 2));
        entity.setCommunityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommunityThumbUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommunityID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFloor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsBind(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsActive(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setQrcodeStr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInviteCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The row id is ignored because the key is the text deviceID the entity already carries,
        // which the insert wrote as is.
        return entity.getDeviceID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getDeviceID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
