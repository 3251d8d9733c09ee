/*
 * Maps User entities to rows of the user table for the greenDAO framework. createTable and
 * dropTable manage the schema. bindValues writes an entity into an insert or update statement, and
 * the two readEntity methods read a row back; both use the same twelve-column order. The primary
 * key is the text userId column, so readKey, getKey and updateKeyAfterInsert all work with that
 * string rather than the SQLite row id.
 */
package com.calterio.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user": one row per apartment (device) of the account.
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * The same name is also written literally in the SQL of createTable and dropTable, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "user";

    /**
     * Properties of entity User, one per column in table order. UserHelper queries by Name, the
     * device id (userId, the key), Id, the numeric device id (userType), Online, the bind flag
     * (vip: listOnline gives every bound apartment, as the apartment list shows them), and Current,
     * the chosen apartment (online); lists are sorted by community name (userPhone), then house
     * number (userName).
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field, primary-key flag and column name;
         * only Name has the primary-key flag set.
         */
        public final static Property Id = new Property(0, int.class, "userType", false, "USER_TYPE");
        public final static Property Name = new Property(1, String.class, "userId", true, "USER_ID");
        public final static Property SubSortOrder = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property SortOrder = new Property(3, String.class, "userPhone", false, "USER_PHONE");
        public final static Property UserAddr = new Property(4, String.class, "userAddr", false, "USER_ADDR");
        public final static Property UserAvatar = new Property(5, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property UserNickname = new Property(6, String.class, "userNickname", false, "USER_NICKNAME");
        public final static Property Online = new Property(7, Boolean.class, "vip", false, "VIP");
        public final static Property Current = new Property(8, Boolean.class, "online", false, "ONLINE");
        public final static Property UserToken = new Property(9, String.class, "userToken", false, "USER_TOKEN");
        public final static Property UserKey = new Property(10, String.class, "userKey", false, "USER_KEY");
        public final static Property UserRemark = new Property(11, String.class, "userRemark", false, "USER_REMARK");
    };

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, a second
        // call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user' (" + //
                "'USER_TYPE' INTEGER NOT NULL ," + // 0: userType
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 1: userId
                "'USER_NAME' TEXT," + // 2: userName
                "'USER_PHONE' TEXT," + // 3: userPhone
                "'USER_ADDR' TEXT," + // 4: userAddr
                "'USER_AVATAR' TEXT," + // 5: userAvatar
                "'USER_NICKNAME' TEXT," + // 6: userNickname
                "'VIP' INTEGER," + // 7: vip
                "'ONLINE' INTEGER," + // 8: online
                "'USER_TOKEN' TEXT," + // 9: userToken
                "'USER_KEY' TEXT," + // 10: userKey
                "'USER_REMARK' TEXT);"); // 11: userRemark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first matters because greenDAO reuses its compiled statements. Any column
        // skipped below for a null value must become NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // SQLiteStatement indices start at 1, so cursor column 0 is bind index 1. userType is an
        // int and is written with bindLong.
        stmt.bindLong(1, entity.getUserType());
        // userId is the NOT NULL primary key and is bound unconditionally. bindString rejects null
        // with IllegalArgumentException, so an entity needs an id before it is written.
        stmt.bindString(2, entity.getUserId());
        String[] texts = {entity.getUserName(), entity.getUserPhone(), entity.getUserAddr(),
                entity.getUserAvatar(), entity.getUserNickname()};
        // The five optional texts fill indices 3 to 7 in order. For example, i = 2 binds userAddr
        // at index 5, which is the fifth column, USER_ADDR.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(3 + i, texts[i]);
            }
        }
        // Boolean objects are stored as 1 or 0 and left NULL when unset, which readEntity maps
        // back to null rather than to false.
        if (entity.getVip() != null) {
            stmt.bindLong(8, entity.getVip() ? 1L : 0L);
        }
        if (entity.getOnline() != null) {
            stmt.bindLong(9, entity.getOnline() ? 1L : 0L);
        }
        // Indices continue at 10: userToken is 10, userKey 11 and userRemark 12, the last of the
        // twelve columns.
        String[] tail = {entity.getUserToken(), entity.getUserKey(), entity.getUserRemark()};
        for (int i = 0; i < tail.length; i++) {
            if (tail[i] != null) {
                stmt.bindString(10 + i, tail[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 1 is USER_ID, the primary key. offset is added to every index so the same code
        // works when this table's columns start later in the cursor.
        return cursor.getString(offset + 1);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Cursor indices are 0-based, one below the bind indices used in bindValues. USER_TYPE and
        // USER_ID are NOT NULL, so they are read without an isNull check.
        entity.setUserType(cursor.getInt(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAddr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero value reads as true, and NULL stays null, which keeps the three states
        // written by bindValues.
        entity.setVip(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOnline(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUserToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // rowId is ignored because the key is the text userId, not the SQLite row id.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(User entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        return entity != null ? entity.getUserId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update and refresh be used on loaded User objects.
        return true;
    }
}
